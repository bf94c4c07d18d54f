package domain;

public class Line {
    private int id;
    private String name;
    private Content content;

    public Line(int id, String line) throws Exception {
        this.id = id;
        String tmp = line.substring(2);

        int nameIndexStart = 0;
        int nameIndexEnd = tmp.indexOf(':');
        name = tmp.substring(nameIndexStart, nameIndexEnd).toUpperCase().trim();

        content = new Content(tmp.substring(nameIndexEnd));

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
