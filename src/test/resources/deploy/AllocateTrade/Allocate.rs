<?xml version="1.0" encoding="UTF-8"?>
<dradaza id="Allocate" name="Allocate">
  <table id="Scope" rows="3" columns="3">
    <row id="0">
      <column id="1" type="String"><value id="0"><![CDATA[Trade]]></value></column>
      <column id="2" type="String"><value id="0"><![CDATA[trd]]></value></column>
    </row>
  </table>
  <table id="Rules (non-conditional)" rows="3" columns="2">
    <row id="0">
      <column id="1" type="String"><value id="0"><![CDATA[trd.price = trd.security.price]]></value></column>
    </row>
  </table>
  <table id="Conditions" rows="3" columns="3">
    <row id="0">
      <column id="1" type="String"><value id="0"><![CDATA[trd.quantity]]></value></column>
      <column id="2" type="String"><value id="0"><![CDATA[<= 400, > 400]]></value></column>
    </row>
  </table>
  <table id="If" rows="3" columns="2">
    <row id="0">
      <column id="0" type="String"><value id="0"><![CDATA[> 400]]></value></column>
    </row>
  </table>
  <table id="Actions" rows="3" columns="3">
    <row id="0">
      <column id="1" type="String"><value id="0"><![CDATA[trd.postWarning]]></value></column>
    </row>
  </table>
  <table id="Then" rows="3" columns="2">
    <row id="0">
      <column id="0" type="String"><value id="0"><![CDATA[X]]></value></column>
    </row>
  </table>
  <table id="Preconditions" rows="3" columns="3" />
  <table id="Overrides Heading" rows="1" columns="1" />
  <table id="Overrides" rows="1" columns="2" />
  <table id="Business Rule Statements" rows="3" columns="2">
    <row id="0">
      <column id="0" type="String"><value id="0"><![CDATA[1]]></value></column>
      <column id="1" type="String"><value id="0"><![CDATA[Trade of {trd.quantity} at {trd.price} needs review]]></value></column>
    </row>
  </table>
</dradaza>
