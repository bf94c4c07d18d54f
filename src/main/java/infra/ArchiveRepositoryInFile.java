/*
 * Stores the archive as a text file at a fixed path relative to the working directory, one
 * encrypted line per entry. Saving overwrites the file with each line from Archive.fileFormatLine;
 * loading builds a new Archive with the given key and feeds it each line. A missing file, a read
 * error or an undecryptable line returns null, which the service reports as a failed load.
 */
package infra;

import domain.Archive;
import domain.ArchiveRepository;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class ArchiveRepositoryInFile implements ArchiveRepository{
    private String path;

    public ArchiveRepositoryInFile() {
        path = "data/mdp.mine_encrypt";
    }

    @Override
    public void saveArchive(Archive archive) {
        System.out.println("Saving archive ...");
        try (final FileWriter newFile = new FileWriter(path)) {
            for (int i = 0; i < archive.numberOfLine(); i++)
                newFile.write(archive.fileFormatLine(i) + "\n");
        } catch (IOException e) {
            System.err.println("Error while writing");
        }
    }

    @Override
    public Archive loadArchive(String key) {
        System.out.println("Loading archive ...");
        Archive archive = new Archive(key);
        String line;
        try(BufferedReader bufferReader = new BufferedReader(new FileReader(path))) {
            while ((line = bufferReader.readLine()) != null) {
                // Lines of two characters or fewer, such as blank lines, are skipped rather than
                // parsed.
                if(line.length() > 2)
                    if(!archive.loadLine(line)) {
                        return null;
                    }
            }
        } catch (FileNotFoundException e) {
            System.out.println("File does not exist");
            return null;
        } catch (IOException e) {
            System.out.println("Error while reading");
            return null;
        }
        return archive;
    }
}
