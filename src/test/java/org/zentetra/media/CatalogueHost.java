package org.zentetra.media;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import unnamed.VideoCatalogue;

/** Writes a video catalogue for the newpipe stand-in (VideoCatalogue) and points its setting at it. */
final class CatalogueHost {
    static Path write(String json) throws IOException {
        Path file = Files.createTempFile("catalogue", ".json");
        file.toFile().deleteOnExit();
        Files.writeString(file, json);
        System.setProperty(VideoCatalogue.PROPERTY, file.toString());
        return file;
    }
}
