package com.syretra.location.error;

/**
 * Maps ISO 3166 alpha-2 country names to display dial codes.
 */
public enum CountryCode
{
    /**
     * Several constants share one dial code, such as CA and US with "+1", or RU and KZ with "+7",
     * so a dial code cannot be mapped back to a single country.
     */
    AF("+93"), // 	Afghanistan
    AL("+355"), // 	Albania
    DZ("+213"), // 	Algeria
    AD("+376"), // 	Andorra
    AO("+244"), // 	Angola
    AG("+1-268"), // 	Antigua and Barbuda
    AR("+54"), // 	Argentina
    AM("+374"), // 	Armenia
    AU("+61"), // 	Australia
    AT("+43"), // 	Austria
    BS("+1-242"), // 	Bahamas
    BH("+973"), // 	Bahrain
    BD("+880"), // 	Bangladesh
    BB("+1-246"), // 	Barbados
    BY("+375"), // 	Belarus
    BE("+32"), // 	Belgium
    BZ("+501"), // 	Belize
    BJ("+229"), // 	Benin
    BT("+975"), // 	Bhutan
    BO("+591"), // 	Bolivia
    BA("+387"), // 	Bosnia and Herzegovina
    BW("+267"), // 	Botswana
    BR("+55"), // 	Brazil
    BN("+673"), // 	Brunei
    BG("+359"), // 	Bulgaria
    BF("+226"), // 	Burkina Faso
    BI("+257"), // 	Burundi
    KH("+855"), // 	Cambodia
    CM("+237"), // 	Cameroon
    CA("+1"), // 	Canada
    CV("+238"), // 	Cabo Verde
    CF("+236"), // 	Central African Republic
    TD("+235"), // 	Chad
    CL("+56"), // 	Chile
    CN("+86"), // 	China
    CO("+57"), // 	Colombia
    KM("+269"), // 	Comoros
    CD("+243"), // 	DR Congo
    CG("+242"), // 	Republic of the Congo
    CR("+506"), // 	Costa Rica
    CI("+225"), // 	Côte d'Ivoire
    HR("+385"), // 	Croatia
    CU("+53"), // 	Cuba
    CZ("+420"), // 	Czech Republic
    DK("+45"), // 	Denmark
    DJ("+253"), // 	Djibouti
    DM("+1-767"), // 	Dominica
    DO("+1-809and1-829"), // 	Dominican Republic
    EC("+593"), // 	Ecuador
    EG("+20"), // 	Egypt
    SV("+503"), // 	El Salvador
    GQ("+240"), // 	Equatorial Guinea
    ER("+291"), // 	Eritrea
    EE("+372"), // 	Estonia
    ET("+251"), // 	Ethiopia
    FJ("+679"), // 	Fiji
    FI("+358"), // 	Finland
    FR("+33"), // 	France
    GA("+241"), // 	Gabon
    GM("+220"), // 	Gambia
    GE("+995"), // 	Georgia
    DE("+49"), // 	Germany
    GH("+233"), // 	Ghana
    GR("+30"), // 	Greece
    GD("+1-473"), // 	Grenada
    GT("+502"), // 	Guatemala
    GN("+224"), // 	Guinea
    GW("+245"), // 	Guinea-Bissau
    GY("+592"), // 	Guyana
    HT("+509"), // 	Haiti
    HN("+504"), // 	Honduras
    HU("+36"), // 	Hungary
    IS("+354"), // 	Iceland
    IN("+91"), // 	India
    ID("+62"), // 	Indonesia
    IR("+98"), // 	Iran
    IQ("+964"), // 	Iraq
    IE("+353"), // 	Ireland
    IL("+972"), // 	Israel
    IT("+39"), // 	Italy
    JM("+1-876"), // 	Jamaica
    JP("+81"), // 	Japan
    JO("+962"), // 	Jordan
    KZ("+7"), // 	Kazakhstan
    KE("+254"), // 	Kenya
    KI("+686"), // 	Kiribati
    KP("+850"), // 	North Korea
    KR("+82"), // 	South Korea
    KW("+965"), // 	Kuwait
    KG("+996"), // 	Kyrgyzstan
    LA("+856"), // 	Laos
    LV("+371"), // 	Latvia
    LB("+961"), // 	Lebanon
    LS("+266"), // 	Lesotho
    LR("+231"), // 	Liberia
    LY("+218"), // 	Libya
    LI("+423"), // 	Liechtenstein
    LT("+370"), // 	Lithuania
    LU("+352"), // 	Luxembourg
    MK("+389"), // 	Macedonia
    MG("+261"), // 	Madagascar
    MW("+265"), // 	Malawi
    MY("+60"), // 	Malaysia
    MV("+960"), // 	Maldives
    ML("+223"), // 	Mali
    MT("+356"), // 	Malta
    MH("+692"), // 	Marshall Islands
    MR("+222"), // 	Mauritania
    MU("+230"), // 	Mauritius
    MX("+52"), // 	Mexico
    FM("+691"), // 	Micronesia
    MC("+377"), // 	Monaco
    MN("+976"), // 	Mongolia
    ME("+382"), // 	Montenegro
    MA("+212"), // 	Morocco
    MZ("+258"), // 	Mozambique
    MM("+95"), // 	Myanmar (Burma)
    NA("+264"), // 	Namibia
    NR("+674"), // 	Nauru
    NP("+977"), // 	Nepal
    NL("+31"), // 	Netherlands
    NZ("+64"), // 	New Zealand
    NI("+505"), // 	Nicaragua
    NE("+227"), // 	Niger
    NG("+234"), // 	Nigeria
    NO("+47"), // 	Norway
    OM("+968"), // 	Oman
    PK("+92"), // 		Pakistan
    PW("+680"), // 	Palau
    PA("+507"), // 	Panama
    PG("+675"), // 	Papua New Guinea
    PY("+595"), // 	Paraguay
    PE("+51"), // 		Peru
    PH("+63"), // 		Philippines
    PL("+48"), // 		Poland
    PT("+351"), // 	Portugal
    QA("+974"), // 	Qatar
    RO("+40"), // 		Romania
    RU("+7"), // 		Russia
    RW("+250"), // 	Rwanda
    KN("+1-869"), // 	St. Kitts and Nevis
    LC("+1-758"), // 	Saint Lucia
    VC("+1-784"), // 	Saint Vincent and the Grenadines
    WS("+685"), // 	Samoa
    SM("+378"), // 	San Marino
    ST("+239"), // 	São Tomé and Príncipe
    SA("+966"), // 	Saudi Arabia
    SN("+221"), // 	Senegal
    RS("+381"), // 	Serbia
    SC("+248"), // 	Seychelles
    SL("+232"), // 	Sierra Leone
    SG("+65"), // 	Singapore
    SK("+421"), // 	Slovakia
    SI("+386"), // 	Slovenia
    SB("+677"), // 	Solomon Islands
    ZA("+27"), // 	South Africa
    ES("+34"), // 		Spain
    LK("+94"), // 		Sri Lanka
    SD("+249"), // 	Sudan
    SR("+597"), // 	Suriname
    SZ("+268"), // 	Swaziland
    SE("+46"), // 	Sweden
    CH("+41"), // 	Switzerland
    SY("+963"), // 	Syria
    TJ("+992"), // 	Tajikistan
    TZ("+255"), // 	Tanzania
    TH("+66"), // 	Thailand
    TL("+670"), // 	Timor-Leste
    TG("+228"), // 	Togo
    TO("+676"), // 	Tonga
    TT("+1-868"), // 	Trinidad and Tobago
    TN("+216"), // 	Tunisia
    TR("+90"), // 		Turkey
    TM("+993"), // 	Turkmenistan
    TV("+688"), // 	Tuvalu
    UG("+256"), // 	Uganda
    UA("+380"), // 	Ukraine
    AE("+971"), // 	United Arab Emirates
    GB("+44"), // 	U.K. of Great Britain & Northern Ireland
    US("+1"), // 		U.S.A.
    UY("+598"), // 	Uruguay
    UZ("+998"), // 	Uzbekistan
    VU("+678"), // 	Vanuatu
    VA("+379"), // 	Vatican City
    VE("+58"), // 	Venezuela
    VN("+84"), // 	Vietnam
    YE("+967"), // 	Yemen
    ZM("+260"), // 	Zambia
    ZW("+263"), // 	Zimbabwe
    TW("+886"), // 	Taiwan
    AZ("+994"), // 	Azerbaijan
    CY("+357"), // 	Cyprus
    MD("+373"), // 	Moldova
    SO("+252"), // 	Somaliland
    CX("+61"), // 	Christmas Island
    CC("+61"), // 	Cocos (Keeling) Islands
    NF("+672"), // 	Norfolk Island
    NC("+687"), // 	New Caledonia
    PF("+689"), // 	French Polynesia
    YT("+262"), // 	Mayotte
    PM("+508"), // 	Saint Pierre and Miquelon
    WF("+681"), // 	Wallis and Futuna
    CK("+682"), // 	Cook Islands
    NU("+683"), // 	Niue
    TK("+690"), // 	Tokelau
    GG("+44"), // 	Guernsey
    IM("+44"), // 	Isle of Man
    JE("+44"), // 	Jersey
    AI("+1-264"), // 	Anguilla
    BM("+1-441"), // 	Bermuda
    IO("+246"), // 	British Indian Ocean Territory
    VG("+1-284"), // 	British Virgin Islands
    KY("+1-345"), // 	Cayman Islands
    FK("+500"), // 	Falkland Islands
    GI("+350"), // 	Gibraltar
    MS("+1-664"), // 	Montserrat
    SH("+290"), // 	Saint Helena
    TC("+1-649"), // 	Turks and Caicos Islands
    MP("+1-670"), // 	Northern Mariana Islands
    PR("+1-787and1-939"), // 	Puerto Rico
    AS("+1-684"), // 	American Samoa
    GU("+1-671"), // 	Guam
    VI("+1-340"), // 	United States Virgin Islands
    HK("+852"), // 	Hong Kong
    MO("+853"), // 	Macau
    FO("+298"), // 	Faroe Islands
    GL("+299"), // 	Greenland
    GF("+594"), // 	French Guiana
    GP("+590"), // 	Guadeloupe
    MQ("+596"), // 	Martinique
    RE("+262"), // 	Réunion
    AX("+358-18"), // 	Åland Islands
    AW("+297"), // 	Aruba
    AN("+599"), // 	Netherlands Antilles
    SJ("+47"), // 	Svalbard
    AC("+247"), // 	Ascension
    TA("+290"), // 	Tristan da Cunha
    CS("+381"), // 	Kosovo
    PS("+970"), // 	Palestine
    EH("+212"); // 	Western Sahara

    private String dialCode;

    CountryCode(String dialCode)
    {
        this.dialCode = dialCode;
    }

    /**
     * Case-insensitive lookup by constant name, so "fr" and "FR" both return "+33".
     */
    public static String dialCodeOf(String isoCountryCode)
    {
        for (CountryCode countryCode : CountryCode.values())
        {
            if(countryCode.name().equalsIgnoreCase(isoCountryCode))
            {
                return countryCode.getDialCode();
            }
        }
        return CountryCode.FR.getDialCode();
    }

    public String getDialCode()
    {
        return dialCode;
    }
}
