<?xml version="1.0" encoding="UTF-8"?>
<NewContext>
  <Class name="Trade" intName="Trade">
    <Attribute name="price" intName="price" nodetype="Attribute" dataType="Decimal" cdo-name="priceAttr"/>
    <Attribute name="quantity" intName="quantity" nodetype="Attribute" dataType="Decimal" cdo-name="quantityAttr"/>
    <AssociationEnd name="security" intName="security" nodetype="AssociationEnd" entityType="Security" intEntityType="Security"
        reverseRoleName="trade" intReverseRoleName="trade" multiplicity="1" cdo-name="securityAssoc"/>
  </Class>
  <Class name="Security" intName="Security">
    <Attribute name="symbol" intName="symbol" nodetype="Attribute" dataType="String" cdo-name="symbolAttr"/>
    <Attribute name="price" intName="price" nodetype="Attribute" dataType="Decimal" cdo-name="priceAttr"/>
    <AssociationEnd name="trade" intName="trade" nodetype="AssociationEnd" entityType="Trade" intEntityType="Trade"
        reverseRoleName="security" intReverseRoleName="security" multiplicity="*" cdo-name="tradeAssoc"/>
  </Class>
  <ContextAliasNames>
    <AliasPair alias="Trade" parent="WorkDocuments"/>
    <AliasPair alias="Security" parent="WorkDocuments"/>
    <AliasPair alias="security" parent="Trade"/>
  </ContextAliasNames>
  <DependentEntityOrder>
    <OrderedEntity XmlName="Security" Sequence="1" intName="Security"/>
    <OrderedEntity XmlName="Trade" Sequence="2" intName="Trade"/>
  </DependentEntityOrder>
</NewContext>
