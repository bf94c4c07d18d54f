/*
 * Parses the text between the first '{' and the last '}' into parallel name and value lists, and
 * writes them back either as the saved "{ name : value, }" form or as the "name : value ; …"
 * display form.
 */
package domain;

import java.util.ArrayList;

public class Content {
    private ArrayList<String> names;
    private ArrayList<String> values;

    public Content(String content) throws Exception {
        names = new ArrayList<>();
        values = new ArrayList<>();
        int contentIndexStart = content.indexOf('{');
        int contentIndexEnd = content.lastIndexOf('}');
        // Text outside the braces is dropped, so "##mail : { a : b }" keeps only " a : b ".
        if(contentIndexStart < 0 || contentIndexEnd < contentIndexStart)
            throw new Exception("Content must stand between '{' and '}'");

        for(String entry : content.substring(contentIndexStart + 1, contentIndexEnd).split(",")) {
            // The trailing comma of the saved form leaves a blank last piece, so "{ a : b, }"
            // gives one entry.
            if(entry.isBlank())
                continue;
            int separator = entry.indexOf(':');
            if(separator < 0)
                throw new Exception("\""+entry+"\" has no ':' between its name and its value");
            names.add(entry.substring(0, separator).trim());
            values.add(entry.substring(separator + 1).trim());
        }
    }

    public String fileFormatString() {
        String res = "{ ";
        for(int i = 0; i < names.size(); i++)
            res += names.get(i)+" : "+values.get(i)+", ";
        return res + "}";
    }

    @Override
    public String toString() {
        String res = "";
        for(int i = 0; i < names.size(); i++)
            res += (i == 0 ? "" : " ; ")+names.get(i)+" : "+values.get(i);
        return res;
    }
}
