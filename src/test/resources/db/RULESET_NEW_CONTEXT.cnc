<?xml version="1.0" encoding="UTF-8"?>
<NewContext>
  <Class name="Order" intName="Order" EntityIdentityType="datastore">
    <Attribute name="orderNumber" intName="orderNumber" nodetype="Attribute" dataType="String" cdo-name="orderNumberAttr"/>
    <Attribute name="quantity" intName="quantity" nodetype="Attribute" dataType="Integer" cdo-name="quantityAttr"/>
    <Attribute name="amount" intName="amount" nodetype="Attribute" dataType="Decimal" cdo-name="amountAttr"/>
    <Attribute name="approved" intName="approved" nodetype="Attribute" dataType="Boolean" cdo-name="approvedAttr"/>
  </Class>
  <ContextAliasNames>
    <AliasPair alias="Order" parent="WorkDocuments"/>
  </ContextAliasNames>
  <DependentEntityOrder>
    <OrderedEntity XmlName="Order" Sequence="1" intName="Order"/>
  </DependentEntityOrder>
</NewContext>
