/*
 * Tests for collection views that map or forward to backing collections, and for an HTML element
 * list whose edits also change each element's parent. Each check looks at the backing list, map or
 * parent node to confirm that a change made through a view reached it.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.*;
import java.util.function.Function;
import java.util.regex.Pattern;
import org.junit.Test;

// Jobs 21 and 22: collection views and HTML nodes and filters.
public class CollectionsAndHtmlTest {
    @Test
    public void mappedIteratorsAndKeySetViews() {
        List<Integer> from = new ArrayList<>(List.of(1, 2, 3));
        int[] calls = {0};
        Function<Integer, String> f = i -> { calls[0]++; return "v" + i; };
        // The iterator starts at index 1. next maps element 2 to "v2", previous maps the same
        // element again, and f ends up called twice, once for each element returned.
        ListIterator it = new RandomAccessMappedList(from, f).listIterator(1);
        assertEquals(List.of("v2", 2, "v2", 0), List.of(it.next(), it.nextIndex(), it.previous(), it.previousIndex()));
        assertEquals(2, calls[0]);
        // set is unsupported, but the remove that follows goes through to the backing list and
        // drops 2.
        assertThrows(UnsupportedOperationException.class, () -> it.set("x"));
        it.next();
        it.remove();
        assertEquals(List.of(1, 3), from);
        // The sequential view maps lazily, so it reflects the list after that removal.
        assertEquals(List.of("v1", "v3"), new ArrayList<>(new SequentialMappedList(from, f)));

        Set<String> k = new HashSet<>(Set.of("x", "y", "z"));
        Map<Object, Collection> map = new HashMap<>(Map.of("k", k, "j", new HashSet<>(Set.of("q"))));
        MapBackedMultimap owner = new MapBackedMultimap(map);
        MapKeySetView view = new MapKeySetView(owner, "k", k);
        // Removing two of key "k"'s three values returns true and lowers the owner's total from 4
        // to 2. Absent values are ignored.
        assertTrue(view.removeAll(List.of("x", "y", "nope")));
        assertEquals(2, owner.totalSize);
        assertFalse(view.removeAll(List.of("nope")));
        // Emptying "k"'s set removes the key from the map and leaves a total of 1.
        assertTrue(view.removeAll(Set.of("z", "a", "b")));
        assertTrue(owner.totalSize == 1 && !map.containsKey("k"));
    }

    @Test
    public void elementsTakeNodesOutOfTheirParents() {
        Element ul = new Element("ul"), a = new Element("li"), b = new Element("li"), c = new Element("li"), d = new Element("b");
        ul.appendChild(a).appendChild(b).appendChild(c);
        a.appendChild(new TextNode("1<2"));
        Elements list = new Elements();
        list.addAll(List.of(a, b, c));
        // Each element's HTML is joined with newlines, and the "<" inside the text is escaped.
        assertEquals("<li>1&lt;2</li>\n<li></li>\n<li></li>", list.toString());
        // remove also detaches b from ul and clears its parentNode.
        assertSame(b, list.remove(1));
        assertEquals(List.of(a, c), ul.childNodes);
        // set puts d in a's place under ul and detaches a.
        assertSame(a, list.set(0, d));
        assertEquals(List.of(d, c), ul.childNodes);
        assertTrue(a.parentNode == null && b.parentNode == null);
        // retainAll drops c from both the list and ul, leaving only d.
        assertTrue(list.retainAll(List.of(d)));
        assertEquals(List.of(d), ul.childNodes);
        ul.appendChild(c);
        list.add(c);
        assertTrue(list.remove(d));
        assertEquals(List.of(c), ul.childNodes);
        list.clear();
        assertTrue(ul.childNodes.isEmpty());
    }

    @Test
    public void cdataNodesFiltersAndMatchSources() {
        // CDATA content is written unescaped inside its markers, both as a node and as a section.
        Element p = new Element("p").appendChild(new CDataNode("a<b & c"));
        assertEquals("<p><![CDATA[a<b & c]]></p>", p.outerHtml());
        CdataSection section = new CdataSection();
        section.content.chars.append("x<y");
        assertEquals("<![CDATA[x<y]]>", section.toString());

        NodeEvaluator isLi = new NodeEvaluator() {
            public boolean matches(Element root, Element e) { return e.tagName.equals("li"); }
        };
        Element root = new Element("ul");
        // With index 0 a non-element node gives false; with index 1 the same node is expected to
        // fail with ClassCastException.
        assertFalse(new FilterPredicate(isLi, root, 0).test(new TextNode("li")));
        assertThrows(ClassCastException.class, () -> new FilterPredicate(isLi, root, 1).test(new TextNode("li")));

        assertTrue(new BlankFilter().matches(new LogEntry(" \t\n")));
        assertFalse(new BlankFilter().matches(new LogEntry(" x ")));
        RegexMatchSource matches = new RegexMatchSource(Pattern.compile("an").matcher("banana"));
        // find moves forward through "banana" and matches "an" exactly twice.
        assertTrue(matches.find() && matches.find() && !matches.find());
    }
}
