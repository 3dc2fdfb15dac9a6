/*
 * Feeds MrzParser.parse two 44-character TD3 lines joined by a newline. The tests check the
 * PassportInfo fields it returns, or that it returns null when a check digit, the document type, a
 * line length or the nationality rule fails. Each negative case changes one thing in the valid
 * sample.
 */
package com.dorletix.libpassportreader;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Reading a passport's machine readable zone (the two TD3 lines the OCR gives) into its fields.
 */
public class MrzParserTest {
    private static final String LINE1 = "P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<";
    private static final String LINE2 = "L898902C36UTO7408122F1204159ZE184226B<<<<<10";

    @Test
    public void readsTheFieldsOfAPassportZone() {
        // The expected values show the mappings: only the first given name is kept, sex F becomes
        // "1", and two-digit years become full ones, so 74 gives 1974 and 12 gives 2012.
        PassportInfo info = MrzParser.parse(LINE1 + "\n" + LINE2);

        assertEquals("ERIKSSON", info.getLastname_en());
        assertEquals("ANNA", info.getFirstname_en());
        assertEquals("1", info.getSex());
        assertEquals("UTO", info.getNation());
        assertEquals("L898902C3", info.getPapers_code());
        assertEquals("1974/08/12", info.getBirthday());
        assertEquals("2012/04/15", info.getValid());
    }

    @Test
    public void misreadCharactersFailTheCheckDigits() {
        // passport number misread (C3 -> G3)
        assertNull(MrzParser.parse(LINE1 + "\n" + LINE2.replace("L898902C3", "L898902G3")));
        // birth date misread (7408 -> 7409)
        assertNull(MrzParser.parse(LINE1 + "\n" + LINE2.replace("7408122", "7409122")));
        // composite check digit misread
        assertNull(MrzParser.parse(LINE1 + "\n" + LINE2.substring(0, 43) + "1"));
    }

    @Test
    public void refusesWhatIsNotAPassportZone() {
        // an ID card (no P in front)
        assertNull(MrzParser.parse("I" + LINE1.substring(1) + "\n" + LINE2));
        // a line short
        assertNull(MrzParser.parse(LINE1 + "\n" + LINE2.substring(1)));
        // holder of another nationality than the issuing state
        assertNull(MrzParser.parse(LINE1.replace("P<UTO", "P<D<<") + "\n" + LINE2));
    }

    @Test
    public void readsAChildsPassportWithoutOptionalData() {
        // The optional data and its check digit are all filler '<', and birth year 18 is read as
        // 2018.
        PassportInfo info = MrzParser.parse(LINE1 + "\n" + "L898902C36UTO1808122F2804154<<<<<<<<<<<<<<<2");

        assertEquals("L898902C3", info.getPapers_code());
        assertEquals("2018/08/12", info.getBirthday());
    }
}
