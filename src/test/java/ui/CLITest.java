/*
 * Drives the whole program through PasswordManager.main, typing whitespace-separated answers on
 * standard input and checking what it prints. Each test starts from an emptied archive file. Each
 * run types the key first, then menu numbers with their arguments, and ends with 0, which prints
 * "Bye bye !". Runs share the file on disk, so a later run in one test loads what an earlier run
 * saved.
 */
package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import application.ArchiveService;
import passwordmanager.PasswordManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Runs in Surefire's working folder under target/, so data/mdp.mine_encrypt is the tests' own. */
class CLITest {
    private static final Path ARCHIVE = Path.of("data/mdp.mine_encrypt");
    /**
     * Adds a line named Mail with two pairs. -1 ends the pairs, as the printed content holds only
     * login and pass.
     */
    private static final String ADD_MAIL = "4 Mail login bob@mail.fr pass S3cret! -1 ";
    private final InputStream stdin = System.in;
    private final PrintStream stdout = System.out;

    @BeforeEach
    void emptyArchive() throws IOException {
        // The data folder may not exist yet. Writing "" then makes every test start with an empty
        // archive.
        Files.createDirectories(ARCHIVE.getParent());
        Files.writeString(ARCHIVE, "");
    }

    @AfterEach
    void restoreConsole() {
        System.setIn(stdin);
        System.setOut(stdout);
    }

    /** Types the words at the prompts of the program as main starts it and gives what it printed. */
    private String run(String typed) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream(typed.getBytes()));
        System.setOut(new PrintStream(out));
        PasswordManager.main(new String[0]);
        // Restored at once so the test's own output reaches the console. The AfterEach step also
        // covers a run that throws.
        System.setOut(stdout);
        return out.toString();
    }

    @Test
    void wrongKeyIsRefusedAndReloadWithTheRightOneWorks() {
        run("k1 " + ADD_MAIL + "0");
        // "bad" fails to load, so the 6 that follows is refused. Then 1 k1 loads the archive and 6
        // prints it.
        String out = run("bad 6 1 k1 6 0");
        assertTrue(out.contains("Your key must be wrong !"));
        assertTrue(out.contains("Archive failed to load with key = bad"));
        assertTrue(out.contains("You need to correctly load the archive first"));
        assertTrue(out.contains("Archive loaded with key = k1"));
        assertTrue(out.contains("Nom : MAIL ; Contenu : [ login : bob@mail.fr ; pass : S3cret! ]"));
    }

    @Test
    void addedLineIsSavedEncryptedAndLoadsBack() throws IOException {
        run("k1 " + ADD_MAIL + "0");
        String file = Files.readString(ARCHIVE);
        assertEquals(1, file.lines().count());
        // Neither the name nor any value appears in clear in the saved file.
        assertFalse(file.contains("MAIL") || file.contains("bob@mail.fr") || file.contains("S3cret!"));
        assertTrue(run("k1 6 0").contains("{ID : 1 ; Nom : MAIL ; Contenu : [ login : bob@mail.fr ; pass : S3cret! ]}"));
    }

    @Test
    void searchFindsPartOfANameInAnyCase() {
        // "aI" matches MAIL but not BANK, and it is echoed as "AI".
        String out = run("k1 " + ADD_MAIL + "4 Bank iban FR76 -1 2 aI 0");
        // Only text after the search echo counts, so the MAIL printed earlier by the add is
        // ignored.
        String found = out.substring(out.indexOf("Lines corresponding to : AI"));
        assertTrue(found.contains("Nom : MAIL"));
        assertFalse(found.contains("Nom : BANK"));
    }

    @Test
    void removeTakesAKnownIdOnly() {
        // "one" is not a number, 9 is an unknown ID, and only 1 removes the line.
        String out = run("k1 " + ADD_MAIL + "3 one 3 9 3 1 0");
        assertTrue(out.contains("This is not a correct ID"));
        assertTrue(out.contains("There is no line of this ID"));
        assertTrue(out.contains("Line of ID 1 removed"));
        assertFalse(run("k1 6 0").contains("MAIL"));
    }

    @Test
    void changedKeyReEncryptsTheArchive() throws IOException {
        run("k1 " + ADD_MAIL + "0");
        String before = Files.readString(ARCHIVE);
        assertTrue(run("k1 5 k2 0").contains("Remember your new key is : 'k2'"));
        // The archive is saved again under the new key.
        assertFalse(before.equals(Files.readString(ARCHIVE)));
        // After the change, the old key no longer loads the archive.
        assertTrue(run("k1 0").contains("Archive failed to load with key = k1"));
        assertTrue(run("k2 6 0").contains("Nom : MAIL ; Contenu : [ login : bob@mail.fr ; pass : S3cret! ]"));
    }

    @Test
    void printHelpAndExit() {
        // 6 prints the archive, -1 is refused as a number, and "help" prints the help. The banner
        // appears twice in all.
        String out = run("k1 " + ADD_MAIL + "6 -1 help 0");
        assertTrue(out.contains("Archive : {ID : 1 ; Nom : MAIL"));
        assertEquals(2, out.split("------------ HELP ------------").length - 1);
        assertTrue(out.contains("This is not a correct number"));
        assertTrue(out.endsWith("Bye bye !" + System.lineSeparator() + "#######################################" + System.lineSeparator()));
    }

    @Test
    void replacedLineKeepsItsIdAndIsSaved() {
        run("k1 " + ADD_MAIL + "0");
        // A second access to the same file outside main. replaceLine saves by itself, as the
        // following run shows.
        ArchiveService service = new ArchiveService();
        service.loadArchive("k1");
        service.replaceLine(1, "##Bank : { iban : FR76, }");
        String out = run("k1 6 0");
        // The new content takes ID 1, the ID of the line it replaced.
        assertTrue(out.contains("{ID : 1 ; Nom : BANK ; Contenu : [ iban : FR76 ]}"));
        assertFalse(out.contains("MAIL"));
    }
}
