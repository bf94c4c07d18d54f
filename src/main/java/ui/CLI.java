/*
 * Runs the text menu: it asks for a key, loads the archive through ArchiveService, then loops
 * reading a number and dispatching to search, add, remove, rekey, print or reload until 0 is
 * entered. Input is read with Scanner.next, so every answer is one whitespace-free token, and
 * names or values cannot contain spaces. Several prompts treat "-1" as a way to cancel.
 */
package ui;

import application.ArchiveService;

import java.util.Scanner;

public class CLI {
    private ArchiveService as;
    private Scanner in;

    public CLI() {
        as = new ArchiveService();
        in = new Scanner(System.in);
    }

    public void run() {
        System.out.println("#######################################");
        System.out.println("Welcome to my password manager system !");
        System.out.println("To Start you need to load with the correct key, HF");
        System.out.print("Enter the key : ");
        // The menu runs even if this first load fails; every archive action then prints a notice
        // until option 1 loads successfully.
        String answer = in.next();
        as.loadArchive(answer);
        int index;
        while (true) {
            System.out.print("Waiting for a number ... (-1 for help) ");
            answer = in.next();
            try {
                index = Integer.parseInt(answer);
            } catch (Exception e) {
                System.out.println("This is not a correct number");
                // Mapping unparsable input to -1 sends it to the help case.
                index = -1;
            }
            switch (index) {
                case 2:
                    this.research();
                    break;
                case 0:
                    System.out.println("Bye bye !");
                    System.out.println("#######################################");
                    return;
                case 5:
                    this.changeCryptageOfArchive();
                    break;
                case 6:
                    as.printArchive();
                    break;
                case 4:
                    this.addLine();
                    break;
                // Options 7, 8 and 9 only print a notice and are absent from the help text.
                case 7:
                    System.out.println("Not implemented yet");
                    break;
                case 1:
                    this.reloadArchive();
                    break;
                case 3:
                    this.removeLine();
                    break;
                case 8:
                    System.out.println("Not implemented yet");
                    break;
                case 9:
                    System.out.println("Not implemented yet");
                    break;
                case -1:
                default:
                    this.printHelp();
            }
            System.out.println("###################################");
        }
    }

    private void changeCryptageOfArchive() {
        System.out.print("Enter the new key : ");
        String answer = in.next();
        as.changeCryptage(answer);
        // The key is echoed even when the service made no change because no archive was loaded.
        System.out.println("Remember your new key is : '"+answer+"' you will need it lately");
    }

    private void removeLine() {
        System.out.print("Enter the ID of the line you want to delete : ");
        String answer = in.next();
        int index;
        try {
            index = Integer.parseInt(answer);
            as.removeLine(index);
        } catch (NumberFormatException e) {
            System.out.println("This is not a correct ID");
        }
    }

    private void research() {
        System.out.print("Enter your research : ");
        // Only the first token is used, matched against names as a case-insensitive substring.
        String researchName = in.next();
        as.printLine(researchName);
    }

    private void reloadArchive() {
        System.out.print("Enter the new key of the archive : ");
        String newKey = in.next();
        if(newKey.equals("-1"))
            return;
        as.loadArchive(newKey);
    }

    private void addLine() {
        // Builds the plain line in the format Line parses; name gmail with pairs user/bob and
        // pwd/x1 gives "##gmail : { user : bob,pwd : x1, }" plus a newline.
        String newLine = "##";
        System.out.print("Enter the name of the new line : ");
        String lineName = in.next();
        if(lineName.equals("-1"))
            return;
        newLine += lineName;

        newLine += " : { ";

        boolean stop = false;
        while(!stop) {
            System.out.println("Enter '-1' at any moment to stop");
            System.out.print("Enter the name of the content : ");
            String contentName = in.next();
            // A -1 here ends the loop but still adds the line with the pairs gathered so far,
            // unlike -1 for the line name, which cancels.
            if(contentName.equals("-1")) {
                stop = true;
                break;
            }
            System.out.print("Enter the content : ");
            String content = in.next();
            // The pair whose value is -1 is dropped, since the name entered just before is not yet
            // appended.
            if(content.equals("-1")) {
                stop = true;
                break;
            }
            newLine += contentName+" : "+content+",";
        }

        newLine += " }\n";
        as.addLine(newLine);
    }

    private void printHelp() {
        System.out.println("------------ HELP ------------");
        System.out.println("    - '1' to reload your archive with a new key");
        System.out.println("    - '2' to research in your archive lines corresponding to a string");
        System.out.println("    - '3' to remove a line with its ID");
        System.out.println("    - '4' to add a new line");
        System.out.println("    - '5' to change your key");
        System.out.println("    - '6' to print all the archive");
        System.out.println("    - '-1' to ask for help");
        System.out.println("    - '0' to exit");
    }
}
