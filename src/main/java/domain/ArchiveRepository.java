/*
 * Contract for persisting an Archive and loading one with a key.
 */
package domain;

public interface ArchiveRepository {
    void saveArchive(Archive archive);
    Archive loadArchive(String key);
}
