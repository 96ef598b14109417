<?xml version="1.0" encoding="UTF-8"?>
<dradaza name="Pricing" compileversionnumber="4.1" compileservicenumber="1.0"
    decisionserviceversionnumber="3" modifiableversionnumber="mid-2021 prices"
    effectivedatestart="2021-06-01"/>
