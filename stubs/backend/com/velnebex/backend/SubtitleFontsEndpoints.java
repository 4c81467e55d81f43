/*
 * Stands in for the backend's subtitle font catalogue: GET /api/subtitle/fonts
 * ({success, fonts: [{file, name, preview}]}), GET /api/subtitle/fonts/preview/{file} (a PNG of the
 * font's name drawn in that font by ffmpeg's drawtext) and GET /api/subtitle/fonts/download/{file}
 * (the font file). The fonts are copies of TrueType fonts this machine has (DejaVu, from Debian's
 * fonts-dejavu-core).
 */
package com.velnebex.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

final class SubtitleFontsEndpoints {
    /** The fonts offered when the machine has them: file name and display name. */
    private static final String[][] PREFERRED = {
        {"DejaVuSans.ttf", "DejaVu Sans"}, {"DejaVuSerif.ttf", "DejaVu Serif"},
        {"DejaVuSansMono.ttf", "DejaVu Sans Mono"}, {"DejaVuSans-Bold.ttf", "DejaVu Sans Bold"},
    };
    private static final Path FONT_ROOT = Path.of("/usr/share/fonts");

    private SubtitleFontsEndpoints() {
    }

    static void register(BackendServer server) {
        server.route("GET", "/api/subtitle/fonts", SubtitleFontsEndpoints::list);
        server.route("GET", "/api/subtitle/fonts/preview/{file}", SubtitleFontsEndpoints::preview);
        server.route("GET", "/api/subtitle/fonts/download/{file}", SubtitleFontsEndpoints::download);
    }

    private static void list(BackendServer.Call call) throws Exception {
        JSONArray fonts = new JSONArray();
        for (Path font : fonts()) {
            String file = font.getFileName().toString();
            String base = file.substring(0, file.length() - 4);
            fonts.put(new JSONObject().put("file", file).put("name", displayName(file))
                .put("preview", "/api/subtitle/fonts/preview/" + base + ".png"));
        }
        call.json(200, new JSONObject().put("success", true).put("fonts", fonts));
    }

    /** {file} may name the font or its preview ("DejaVuSans.ttf" or "DejaVuSans.png"). */
    private static void preview(BackendServer.Call call) throws Exception {
        Path font = find(call.param("file"));
        if (font == null) {
            call.error(404, "Font not found");
            return;
        }
        File png = File.createTempFile("font_preview", ".png");
        try {
            String text = displayName(font.getFileName().toString()).replace(" ", "\\ ");
            Process ffmpeg = new ProcessBuilder("/usr/bin/ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi",
                "-i", "color=c=white:s=480x96", "-vf", "drawtext=fontfile=" + font + ":text=" + text
                    + ":fontsize=44:fontcolor=black:x=(w-text_w)/2:y=(h-text_h)/2",
                "-frames:v", "1", png.getAbsolutePath())
                .redirectInput(new File("/dev/null")).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            if (ffmpeg.waitFor() != 0 || png.length() == 0) {
                call.error(500, "Preview failed");
                return;
            }
            call.reply(200, "image/png", Files.readAllBytes(png.toPath()));
        } finally {
            png.delete();
        }
    }

    private static void download(BackendServer.Call call) throws Exception {
        Path font = find(call.param("file"));
        if (font == null) {
            call.error(404, "Font not found");
            return;
        }
        call.reply(200, "font/ttf", Files.readAllBytes(font));
    }

    private static Path find(String name) throws IOException {
        int dot = name.lastIndexOf('.');
        String base = dot < 0 ? name : name.substring(0, dot);
        for (Path font : fonts()) {
            if (font.getFileName().toString().equals(base + ".ttf")) return font;
        }
        return null;
    }

    /** The preferred fonts found under /usr/share/fonts, else the first four TrueType fonts there. */
    private static List<Path> fonts() throws IOException {
        List<Path> all = new ArrayList<>();
        if (Files.isDirectory(FONT_ROOT)) {
            try (Stream<Path> walk = Files.walk(FONT_ROOT)) {
                walk.filter(p -> p.getFileName().toString().endsWith(".ttf")).sorted().forEach(all::add);
            }
        }
        List<Path> fonts = new ArrayList<>();
        for (String[] preferred : PREFERRED) {
            for (Path p : all) {
                if (p.getFileName().toString().equals(preferred[0])) {
                    fonts.add(p);
                    break;
                }
            }
        }
        return fonts.isEmpty() ? all.subList(0, Math.min(4, all.size())) : fonts;
    }

    private static String displayName(String file) {
        for (String[] preferred : PREFERRED) {
            if (preferred[0].equals(file)) return preferred[1];
        }
        return file.substring(0, file.length() - 4);
    }
}
