<?xml version="1.0" encoding="UTF-8"?>
<dradaza id="Restock" name="Restock">
  <table id="Scope" rows="1" columns="3" />
  <table id="Rules (non-conditional)" rows="1" columns="2" />
  <table id="Conditions" rows="2" columns="3">
    <row id="0">
      <column id="1" type="String"><value id="0"><![CDATA[Order.amount]]></value></column>
      <column id="2" type="String"><value id="0"><![CDATA[<= 1000, > 1000]]></value></column>
    </row>
    <row id="1">
      <column id="1" type="String"><value id="0"><![CDATA[Order.quantity]]></value></column>
      <column id="2" type="String"><value id="0"><![CDATA[< 1, >= 1]]></value></column>
    </row>
  </table>
  <table id="If" rows="2" columns="2">
    <row id="0">
      <column id="0" type="String"><value id="0"><![CDATA[> 1000]]></value></column>
    </row>
    <row id="1">
      <column id="1" type="String"><value id="0"><![CDATA[>= 1]]></value></column>
    </row>
  </table>
  <table id="Actions" rows="2" columns="3">
    <row id="0">
      <column id="1" type="String"><value id="0"><![CDATA[Order.quantity = Order.quantity - 1]]></value></column>
    </row>
    <row id="1">
      <column id="1" type="String"><value id="0"><![CDATA[Order.amount = Order.quantity * 250]]></value></column>
    </row>
  </table>
  <table id="Then" rows="2" columns="2">
    <row id="0">
      <column id="0" type="String"><value id="0"><![CDATA[X]]></value></column>
    </row>
    <row id="1">
      <column id="1" type="String"><value id="0"><![CDATA[X]]></value></column>
    </row>
  </table>
  <table id="Preconditions" rows="1" columns="3" />
  <table id="Overrides Heading" rows="1" columns="1" />
  <table id="Overrides" rows="1" columns="2" />
  <table id="Business Rule Statements" rows="1" columns="2" />
</dradaza>
