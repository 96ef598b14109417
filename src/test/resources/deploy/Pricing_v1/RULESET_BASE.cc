<?xml version="1.0" encoding="UTF-8"?>
<dradaza name="Pricing" compileversionnumber="4.1" compileservicenumber="1.0"
    decisionserviceversionnumber="1" modifiableversionnumber="2020 prices"
    effectivedatestart="2020-01-01" effectivedatestop="2021-01-01"/>
