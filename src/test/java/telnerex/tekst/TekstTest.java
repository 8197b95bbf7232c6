/*
 * Runs the stub game's main through Knot so the mixins apply, captures what it prints and folds
 * each four-vertex quad into one string. rectangles keeps quads whose y falls from the first to
 * the third corner, which the stub's glyph quads never do, since they run from y to y + 8.
 */
package telnerex.tekst;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.Knot;

import org.junit.jupiter.api.Test;

class TekstTest {

    /**
     * Red CC is 0.8, and a quarter of it, 0.2, is used for the shadow copy 1 right and down;
     * glyphs are 5 by 8 and advance 6, and end x is 12 plus 1 for the shadow.
     */
    private static final List<String> RED_AB = List.of("1.0 1.0 6.0 9.0 0.0 0.2 1.0", "0.0 0.0 5.0 8.0 0.0 0.8 1.0", "7.0 1.0 12.0 9.0 0.0 0.2 1.0", "6.0 0.0 11.0 8.0 0.0 0.8 1.0", "end x 13");

    /**
     * From x 0 - 1 to 12, which is B's x 6 plus its advance 6, and from y + 9 to y + 8.
     */
    private static final String UNDERLINE_AB = "-1.0 9.0 12.0 8.0 0.01 1.0 1.0";

    /** Runs the start command on one line: each quad as "x0 y0 x2 y2 z red alpha", then "end x N". */
    private static List<String> draw(String... args) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            Knot.main(args);
        } catch (Exception e) {
            throw new AssertionError(e);
        } finally {
            System.setOut(out);
        }
        List<String> lines = printed.toString().lines().toList(), quads = new ArrayList<>();
        // Vertices come four per quad with the end line last, so this assumes one text argument.
        for (int i = 0; i + 1 < lines.size(); i += 4) {
            assertTrue(lines.subList(i, i + 4).stream().allMatch(line -> line.endsWith(" 15728880")));
            String[] first = lines.get(i).split(" "), third = lines.get(i + 2).split(" ");
            // Vertex fields are x y z red green blue alpha u v light.
            quads.add(String.join(" ", first[0], first[1], third[0], third[1], first[2], first[3], first[6]));
        }
        quads.add(lines.get(lines.size() - 1));
        return quads;
    }

    /** Quads whose third corner lies above the first. */
    private static List<String> rectangles(String... args) {
        return draw(args).stream().filter(quad -> !quad.startsWith("end") && Float.parseFloat(quad.split(" ")[3]) < Float.parseFloat(quad.split(" ")[1])).toList();
    }

    @Test
    void shadowIsDrawnInTheSamePassAsTheText() {
        assertEquals(RED_AB, draw("--color=CC0000", "AB"));
        assertEquals(RED_AB, draw("--ordered", "--color=CC0000", "AB"));
    }

    @Test
    void textWithoutShadowHasNoCopy() {
        assertEquals(List.of(RED_AB.get(1), RED_AB.get(3), "end x 12"), draw("--no-shadow", "--color=CC0000", "AB"));
    }

    @Test
    void underlineAndStrikethroughAreOneRectanglePerRun() {
        assertEquals(List.of(UNDERLINE_AB), rectangles("--no-shadow", "§nAB§r C"));
        assertEquals(List.of("-1.0 4.5 12.0 3.5 0.01 1.0 1.0"), rectangles("--no-shadow", "§mAB§r C"));
        assertEquals(List.of(UNDERLINE_AB), rectangles("--no-shadow", "§nAB"));
        // The space moves x from 12 to 18, so the second run spans 17 to 30.
        assertEquals(List.of(UNDERLINE_AB, "17.0 9.0 30.0 8.0 0.01 1.0 1.0"), rectangles("--no-shadow", "§nAB§r §nCD"));
        // A run ends at its last glyph's right edge, whether it has one glyph or the other style's run goes on.
        assertEquals(List.of("-1.0 9.0 6.0 8.0 0.01 1.0 1.0"), rectangles("--no-shadow", "§nA§r B"));
        assertEquals(List.of("-1.0 4.5 12.0 3.5 0.01 1.0 1.0", "-1.0 9.0 18.0 8.0 0.01 1.0 1.0"), rectangles("--no-shadow", "§m§nAB§r§nC"));
    }

    @Test
    void underlineGetsADropShadow() {
        assertEquals(List.of("0.0 10.0 13.0 9.0 0.0 0.25 1.0", UNDERLINE_AB), rectangles("§nAB§r C"));
    }

    @Test
    void backgroundGetsNoDropShadow() {
        // Alpha 0x80 is 128/255; the rectangle spans x - 1 to end 12 plus 1 and gets no shadow
        // copy.
        assertEquals(List.of("-1.0 9.0 13.0 -1.0 -0.01 0.0 0.5019608"), rectangles("--background=80000000", "AB"));
    }

    @Test
    void boldShadowCopiesLieOneUnitDown() {
        // Bold adds a copy 1 to the right and advances 7, so end x is 7 plus 1 for the shadow.
        assertEquals(List.of("1.0 1.0 6.0 9.0 0.0 0.25 1.0", "2.0 1.0 7.0 9.0 0.0 0.25 1.0", "0.0 0.0 5.0 8.0 0.0 1.0 1.0", "1.0 0.0 6.0 8.0 0.0 1.0 1.0", "end x 8"), draw("§lA"));
    }
}
