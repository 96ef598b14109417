-- Two tables joined by a foreign key, and the extended-attribute table of the vocabulary.
CREATE TABLE customer (id INTEGER PRIMARY KEY, name VARCHAR(40), credit NUMERIC(10,2));
CREATE TABLE purchase (purchase_no INTEGER PRIMARY KEY, customer_id INTEGER REFERENCES customer (id), amount NUMERIC(12,2));
CREATE TABLE extattr ("pk" VARCHAR(10) PRIMARY KEY, "attr" VARCHAR(40), "type" VARCHAR(20), "entity" VARCHAR(20));
INSERT INTO customer VALUES (1, 'Ann', 100.50);
INSERT INTO purchase VALUES (10, 1, 20.00);
INSERT INTO extattr VALUES ('1', 'Rating', 'int', 'C'), ('2', 'Rating', 'int', 'C'), ('3', 'Nickname', 'String', 'C'),
  ('4', 'Weight', 'blob', 'C'), ('5', 'Discount', 'Decimal', 'P');
