package com.syretra.location.rules;

import com.syretra.location.error.CommandMessage;
import com.syretra.location.error.Language;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CodesTest {

    @Test
    public void commandAndLanguageCodes() {
        for (CommandMessage message : CommandMessage.values()) {
            // Reads each constant's own codes array by reflection, so every code listed on a
            // constant must map back to that constant.
            for (String code : ReflectionHelpers.<String[]>getField(message, "codes")) {
                assertEquals(code, message, CommandMessage.fromCommand(code));
            }
        }
        // Matching is exact: null, empty, lower case, a trailing space or an unlisted code all
        // give NONE.
        for (String other : new String[]{null, "", "cmd-t", "CMD-T ", "ALM-X"}) {
            assertEquals(other, CommandMessage.NONE, CommandMessage.fromCommand(other));
        }
        for (Language language : Language.values()) {
            assertEquals(language, Language.fromCode(language.getCode()));
        }
        // Null, empty and unmatched codes fall back to ENGLISH.
        for (String other : new String[]{null, "", "FR", "xx"}) {
            assertEquals(other, Language.ENGLISH, Language.fromCode(other));
        }
    }
}
