/*
 * Parses one plain archive line into an ID, an upper-cased name and a Content built from the text
 * after the name.
 */
package domain;

public class Line {
    private int id;
    private String name;
    private Content content;

    public Line(int id, String line) throws Exception {
        this.id = id;
        String nameAndContent = line.substring(2);

        int nameIndexStart = 0;
        // Counted after the leading two characters are dropped: "##gmail : x" gives GMAIL; with no
        // colon, indexOf returns -1 and substring throws.
        int nameIndexEnd = nameAndContent.indexOf(':');
        name = nameAndContent.substring(nameIndexStart, nameIndexEnd).toUpperCase().trim();

        content = new Content(nameAndContent.substring(nameIndexEnd));

    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Content getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "{ID : "+id+" ; Nom : "+name+" ; Contenu : [ "+content+" ]}";
    }
}
