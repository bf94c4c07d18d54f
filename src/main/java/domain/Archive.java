/*
 * Keeps the decrypted lines of the password archive in a list, each with an increasing ID, and
 * converts them to and from the encrypted file format through a Cryptage. loadLine decrypts text
 * read from the file, whereas addLine takes plain text. Callers loop fileFormatLine over
 * numberOfLine to write the whole archive.
 */
package domain;

import infra.CipherCryptage;

import java.util.ArrayList;

public class Archive {
    private ArrayList<Line> lines;
    private Cryptage cryptage;
    /**
     * Last ID handed out; it only grows, so IDs of removed lines are never reused, and a failed
     * parse still uses one up because ++lastId runs before the Line constructor throws.
     */
    private int lastId;

    public Archive(String key) {
        lastId = 0;
        lines = new ArrayList<>();
        cryptage = new CipherCryptage(key);
    }

    /**
     * Returns false when the decrypted text cannot be parsed as a line, which makes the repository
     * abandon the whole load and return null.
     */
    public boolean loadLine(String line) {
        String decrypt = cryptage.decrypt(line);
        try {
            lines.add(new Line(++lastId, decrypt));
            return true;
        }catch (Exception e) {
            System.out.println("\""+line+"\" => \""+decrypt+"\""+"  : is not conform to archive format");
            System.out.println("Your key must be wrong !");
            return false;
        }
    }

    public void addLine(String line) {
        try {
            lines.add(new Line(++lastId, line));
            System.out.println("Line of ID "+lastId+" added");
        }catch (Exception e) {
            System.out.println(line+" is not conform to archive format");
            System.out.println("Your key must be wrong !");
        }
    }

    public void removeLine(int idLine) {
        Line lineToDelete = null;
        for(Line line : lines)
            if(line.getId() == idLine)
                lineToDelete = line;
        if(lineToDelete != null) {
            lines.remove(lineToDelete);
            System.out.println("Line of ID "+idLine+" removed");
        }else System.out.println("There is no line of this ID");
    }

    public void replaceLine(int idLine, String newLine) {
        Line lineToUpdate = null;
        for(Line line : lines)
            if(line.getId() == idLine)
                lineToUpdate = line;
        if(lineToUpdate != null) {
            try {
                // The replacement keeps the old ID but is appended before the old entry is
                // removed, so it moves to the end of the list; if parsing throws, the old line
                // stays.
                lines.add(new Line(lineToUpdate.getId(), newLine));
                lines.remove(lineToUpdate);
                System.out.println("Line of ID "+idLine+" replaced");
            } catch (Exception e) {
                System.out.println(newLine+" is not conform to archive format");
                System.out.println("Your key must be wrong !");
            }
        }else System.out.println("There is no line of this ID");
    }

    public void printLine(String name) {
        // Stored names are upper-cased, so upper-casing the query makes the substring match
        // case-insensitive; for example "mail" matches GMAIL.
        name = name.toUpperCase();
        System.out.println("Lines corresponding to : "+name);
        System.out.println("/*");
        for(Line line : lines)
            if(line.getName().contains(name))
                System.out.println("    - "+line);
        System.out.println("*/");
    }

    public int numberOfLine() {
        return lines.size();
    }

    public void changeCryptage(String key) {
        cryptage.changeKey(key);
    }

    public String fileFormatLine(int index) {
        Line line = lines.get(index);
        Content content = line.getContent();
        String fileString = "##"+line.getName()+" : ";
        fileString += content.fileFormatString();
        return cryptage.encrypt(fileString);
    }

    @Override
    public String toString() {
        String res = "Archive : ";
        for(Line line : lines)
            res += line + "\n";
        return res;
    }


}
