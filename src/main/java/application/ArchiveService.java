/*
 * Sits between the console menu and the domain, holding one decrypted Archive in memory after a
 * successful load and routing each edit or query to it. Every operation besides loading needs that
 * cached archive; without it the call prints a notice and does nothing, so loadArchive has to
 * succeed first. Each edit is followed at once by a full save through the repository, so the
 * change is written straight away, while the print calls never write.
 */
package application;

import domain.Archive;
import domain.ArchiveRepository;

import infra.ArchiveRepositoryInFile;

public class ArchiveService {
    private ArchiveRepository repository;
    /**
     * Null until a load succeeds; a later failed load resets it to null, dropping the archive that
     * was loaded before.
     */
    private Archive cache;

    public ArchiveService() {
        repository = new ArchiveRepositoryInFile();
        cache = null;
    }

    public void loadArchive(String key) {
        cache = repository.loadArchive(key);
        if(cache != null)
            System.out.println("Archive loaded with key = "+key);
        else
            System.out.println("Archive failed to load with key = "+key);
        System.out.println("------------------------------------------------");
    }

    public void changeCryptage(String newKey) {
        if(cache == null) {
            System.out.println("You need to correctly load the archive first");
            return;
        }
        System.out.println("###########################################");
        // The archive swaps its key in place, and the save that follows re-encrypts every line
        // with the new key, so the old key no longer opens the file.
        cache.changeCryptage(newKey);
        repository.saveArchive(cache);
        System.out.println("###########################################");
    }

    public void addLine(String line) {
        if(cache == null) {
            System.out.println("You need to correctly load the archive first");
            return;
        }
        System.out.println("###########################################");
        cache.addLine(line);
        repository.saveArchive(cache);
        System.out.println("###########################################");
    }

    public void replaceLine(int lineId, String line) {
        if(cache == null) {
            System.out.println("You need to correctly load the archive first");
            return;
        }
        System.out.println("###########################################");
        cache.replaceLine(lineId, line);
        repository.saveArchive(cache);
        System.out.println("###########################################");
    }

    public void removeLine(int lineId) {
        if(cache == null) {
            System.out.println("You need to correctly load the archive first");
            return;
        }
        System.out.println("###########################################");
        cache.removeLine(lineId);
        repository.saveArchive(cache);
        System.out.println("###########################################");
    }

    public void printLine(String name) {
        if(cache == null) {
            System.out.println("You need to correctly load the archive first");
            return;
        }
        System.out.println("###########################################");
        // Searching only reads the cache, so nothing is saved here.
        cache.printLine(name);
        System.out.println("###########################################");
    }

    public void printArchive() {
        if(cache == null) {
            System.out.println("You need to correctly load the archive first");
            return;
        }
        System.out.println(cache);
    }
}
