-- The tables of the vocabulary vocab/TradeModel.xml as its data objects map them (datastore
-- identity), the messages table of rulemessagescdo/package.jdo, and the seed rows.
CREATE TABLE customer (customer_id BIGINT PRIMARY KEY, name VARCHAR(256), customerid BIGINT, creditlimit NUMERIC, preferred BOOLEAN);
CREATE TABLE "order" (order_id BIGINT PRIMARY KEY, ordernumber VARCHAR(256), quantity BIGINT, amount NUMERIC, approved BOOLEAN,
  placedon TIMESTAMP, customer_assoc_customer_id_oid BIGINT REFERENCES customer (customer_id));
CREATE INDEX order_n49 ON "order" (customer_assoc_customer_id_oid);
CREATE TABLE rulemessages (rulemessages_id BIGINT PRIMARY KEY, processname VARCHAR(256), sev VARCHAR(256), message VARCHAR(4000),
  reftable VARCHAR(256), refrecordid VARCHAR(256), requesttimestamp TIMESTAMP, requesttargetversionno NUMERIC,
  requesteffectivetimestamp TIMESTAMP, rulesetfile VARCHAR(1024), decisionservicename VARCHAR(256), decisionserviceversionno NUMERIC,
  decisionserviceversionlabel VARCHAR(256), decisionserviceeffectivedate TIMESTAMP, decisionserviceexpirationdate TIMESTAMP);
INSERT INTO customer (customer_id, name) VALUES (1, 'Ann');
INSERT INTO "order" (order_id, ordernumber, quantity, customer_assoc_customer_id_oid) VALUES (1, 'A-1', 5, 1), (2, 'A-2', 2, 1);
