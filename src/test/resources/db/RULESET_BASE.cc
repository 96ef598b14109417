<?xml version="1.0" encoding="UTF-8"?>
<dradaza name="OrderRules" workdocumententity="Order" compileversionnumber="4.1" compileservicenumber="1.0" decisionserviceversionnumber="1" processloops="false">
  <objectmodel name="Trade" base-uri="Trade.cvj"/>
  <rulesheet name="Approval" priority="1" valid="true"/>
</dradaza>
