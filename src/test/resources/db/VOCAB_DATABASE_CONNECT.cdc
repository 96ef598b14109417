<?xml version="1.0" encoding="UTF-8"?>
<!-- The connectivity document of a vocabulary. The test fills in the URL, user, password,
     catalog and schema of the test database. -->
<JdbcDatabase>
  <JdbcConnectionInfo>
    <JdbcParameter Name="javax.jdo.option.ConnectionDriverName" Value="org.postgresql.Driver"/>
    <JdbcParameter Name="javax.jdo.option.ConnectionURL" Value=""/>
    <JdbcParameter Name="javax.jdo.option.ConnectionUserName" Value=""/>
    <JdbcParameter Name="javax.jdo.option.ConnectionPassword" Value=""/>
    <JdbcParameter Name="javax.jdo.mapping.Catalog" Value=""/>
    <JdbcParameter Name="javax.jdo.mapping.Schema" Value=""/>
  </JdbcConnectionInfo>
  <ExtAttInfo ExtAttTableName="extattr" ExtAttPrimaryKeyColumnName="pk" ExtAttAttributeColumnName="attr"
              ExtAttDataTypeColumnName="type" ExtAttEntityColumnName="entity">
    <EntityMapping>
      <EntityParameter Name="C" Value="Customer"/>
      <EntityParameter Name="P" Value="Purchase"/>
    </EntityMapping>
    <DataTypeMapping>
      <DataTypeParameter Name="int" Value="Integer"/>
      <DataTypeParameter Name="String" Value="String"/>
      <DataTypeParameter Name="Decimal" Value="Float"/>
    </DataTypeMapping>
  </ExtAttInfo>
</JdbcDatabase>
