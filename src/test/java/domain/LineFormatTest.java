/*
 * Checks how a Line's content is parsed and written back, and that an encrypted archive line loads
 * only under the passphrase that wrote it. The second test also drives CipherCryptage directly to
 * show a failed decrypt yields "".
 */
package domain;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import infra.CipherCryptage;

import org.junit.jupiter.api.Test;

class LineFormatTest {

    @Test
    void contentTakesEntriesBetweenBracesAndWritesThemBackInOrder() throws Exception {
        // The typed form lacks spaces after commas and ends with a trailing comma and a newline.
        // The saved form puts each entry as "name : value, ".
        Line typed = new Line(1, "##mail : { login : bob@mail.fr,pass : S3cret!, url : https://m.fr,}\n");
        String saved = "{ login : bob@mail.fr, pass : S3cret!, url : https://m.fr, }";
        assertEquals(saved, typed.getContent().fileFormatString());
        // The saved form parses back to itself.
        assertEquals(saved, new Line(1, "##MAIL : " + saved).getContent().fileFormatString());
        assertEquals("{ }", new Line(2, "##empty : {  }").getContent().fileFormatString());
        assertThrows(Exception.class, () -> new Line(3, "##mail : login : bob"));
        // A closing brace before the opening one is refused, as is an entry with no colon.
        assertThrows(Exception.class, () -> new Line(3, "##mail : } login : bob, {"));
        assertThrows(Exception.class, () -> new Line(3, "##mail : { login bob, }"));
    }

    @Test
    void onlyTheKeyThatEncryptedALineLoadsIt() {
        Archive archive = new Archive("k1");
        archive.addLine("##mail : { pass : S3cret!, }");
        String encrypted = archive.fileFormatLine(0);
        assertTrue(new Archive("k1").loadLine(encrypted));
        assertFalse(new Archive("k2").loadLine(encrypted));
        assertFalse(new Archive("k1").loadLine("##MAIL : { pass : S3cret!, }"));
        CipherCryptage cryptage = new CipherCryptage("k1");
        // decrypt rederives from the line's own salt but with passphrase k2, so the tag check
        // fails.
        cryptage.changeKey("k2");
        assertEquals("", cryptage.decrypt(encrypted));
        // That failed decrypt left the line's salt current, and this round trip runs under it.
        assertEquals("##MAIL : { pass : S3cret!, }", cryptage.decrypt(cryptage.encrypt("##MAIL : { pass : S3cret!, }")));
    }
}
