<?xml version="1.0" encoding="UTF-8"?>
<dradaza name="AllocateTrade" compileversionnumber="4.1" compileservicenumber="1.0" decisionserviceversionnumber="1" processloops="false">
  <objectmodel name="TradeAllocation" base-uri="TradeAllocation.cvj"/>
  <rulesheet name="Allocate" priority="1" valid="true"/>
</dradaza>
