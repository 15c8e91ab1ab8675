package com.jalvofen.filepicker.utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class Constant {

    // Folder under Pictures where the shared videos are kept
    public static final String FOLDERNAME = "JalvoFen";

    /**
     * Base URL of the content server that serves the JSON files; an app may point it elsewhere.
     */
    public static String BASE_URL = "http://localhost:8089/";

    // Returns the file's text, or null when it cannot be read
    public static String loadJsonFromFile(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
