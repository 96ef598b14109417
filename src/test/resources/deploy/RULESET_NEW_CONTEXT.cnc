<?xml version="1.0" encoding="UTF-8"?>
<NewContext>
  <Class name="Cart" intName="Cart">
    <Attribute name="total" intName="total" nodetype="Attribute" dataType="Decimal" cdo-name="total"/>
    <Attribute name="discount" intName="discount" nodetype="Attribute" dataType="Decimal" cdo-name="discount"/>
  </Class>
  <ContextAliasNames>
    <AliasPair alias="Cart" parent="WorkDocuments"/>
  </ContextAliasNames>
</NewContext>
