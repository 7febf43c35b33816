/*
 * Supported languages, each keyed by a two-letter code; fromCode looks one up and falls back to
 * ENGLISH.
 */
package com.syretra.location.error;

public enum  Language
{
    ENGLISH("en"),
    FRENCH("fr"),
    ITALIAN("it"),
    NETHERLANDS("nl"),
    SPAIN("es"),
    GERMAN("de"),
    PORTUGAL("pt"),
    POLISH("pl");

    private String code;

    Language(String code)
    {
        this.code = code;
    }

    public static Language fromCode(String code)
    {
        for (Language language : Language.values())
        {
            // Exact, case-sensitive match: "fr" gives FRENCH, while "FR", "ja" or null all end in
            // ENGLISH.
            if(language.getCode().equals(code)) return language;
        }
        return Language.ENGLISH;
    }

    public String getCode()
    {
        return code;
    }
}
