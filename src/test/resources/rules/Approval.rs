<?xml version="1.0" encoding="UTF-8"?>
<dradaza id="Approval" name="Approval">
  <table id="Scope" rows="3" columns="3">
    <row id="0">
      <column id="1" type="String"><value id="0"><![CDATA[Order]]></value></column>
      <column id="2" type="String"><value id="0"><![CDATA[ord]]></value></column>
    </row>
  </table>
  <table id="Rules (non-conditional)" rows="3" columns="2">
    <row id="0">
      <column id="1" type="String"><value id="0"><![CDATA[ord.amount = ord.quantity * 250]]></value></column>
    </row>
  </table>
  <table id="Conditions" rows="3" columns="3">
    <row id="0">
      <column id="1" type="String"><value id="0"><![CDATA[ord.amount]]></value></column>
      <column id="2" type="String"><value id="0"><![CDATA[<= 1000, > 1000]]></value></column>
    </row>
  </table>
  <table id="If" rows="3" columns="2">
    <row id="0">
      <column id="0" type="String"><value id="0"><![CDATA[> 1000]]></value></column>
      <column id="1" type="String"><value id="0"><![CDATA[<= 1000]]></value></column>
    </row>
  </table>
  <table id="Actions" rows="3" columns="3">
    <row id="0">
      <column id="1" type="String"><value id="0"><![CDATA[ord.approved = F]]></value></column>
    </row>
    <row id="1">
      <column id="1" type="String"><value id="0"><![CDATA[ord.postWarning]]></value></column>
    </row>
    <row id="2">
      <column id="1" type="String"><value id="0"><![CDATA[ord.approved = T]]></value></column>
    </row>
  </table>
  <table id="Then" rows="3" columns="2">
    <row id="0">
      <column id="0" type="String"><value id="0"><![CDATA[X]]></value></column>
    </row>
    <row id="1">
      <column id="0" type="String"><value id="0"><![CDATA[X]]></value></column>
    </row>
    <row id="2">
      <column id="1" type="String"><value id="0"><![CDATA[X]]></value></column>
    </row>
  </table>
  <table id="Preconditions" rows="3" columns="3" />
  <table id="Overrides Heading" rows="1" columns="1" />
  <table id="Overrides" rows="1" columns="2" />
  <table id="Business Rule Statements" rows="3" columns="2">
    <row id="0">
      <column id="0" type="String"><value id="0"><![CDATA[1]]></value></column>
      <column id="1" type="String"><value id="0"><![CDATA[Order {ord.orderNumber} for {ord.amount} needs approval]]></value></column>
    </row>
  </table>
</dradaza>
