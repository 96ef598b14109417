<?xml version="1.0" encoding="UTF-8"?>
<dradaza name="Pricing" compileversionnumber="4.1" compileservicenumber="1.0"
    decisionserviceversionnumber="2" modifiableversionnumber="2021 prices"
    effectivedatestart="2021-03-01" effectivedatestop="2022-01-01"/>
