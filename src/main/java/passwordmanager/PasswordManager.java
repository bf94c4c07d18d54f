/*
 * Starts the console menu from main. reloadOriginalFile turns a plain-text archive at
 * data/mdp.mine into the encrypted data/mdp.mine_encrypt that the repository reads, encrypting
 * with the given key and overwriting any existing file.
 */
package passwordmanager;

import domain.Archive;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import ui.CLI;

public class PasswordManager {

    public static void main(String[] args) {
        CLI cli = new CLI();
        cli.run();
    }

    private static void reloadOriginalFile(String key) {
        System.out.println("Loading archive ...");
        Archive archive = new Archive(key);
        String line;
        String path = "data/mdp.mine";
        try(BufferedReader bufferReader = new BufferedReader(new FileReader(path))) {
            while ((line = bufferReader.readLine()) != null) {
                if(line.length() > 2)
                    archive.addLine(line);
            }
        } catch (FileNotFoundException e) {
            System.out.println("File does not exist");
        } catch (IOException e) {
            System.out.println("Error while reading");
        }
        System.out.println("Saving archive ...");
        try (final FileWriter newFile = new FileWriter(path+"_encrypt")) {
            for (int i = 0; i < archive.numberOfLine(); i++)
                newFile.write(archive.fileFormatLine(i) + "\n");
        } catch (IOException e) {
            System.err.println("Error while writing");
        }
    }



}
