/*
 * Stand-in for the agent servers that cannot be had here; it is a replacement, not the real thing.
 * The record store: every table of the seed file (stubs/data/agent-seed.xml) held in memory, the
 * logins and the security tokens they get, the saved filter and history results that paged
 * requests name by token, and the Condition/Predicate filters and key order requests ask for.
 */
package standin;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

final class Store
{
    /** A table of the seed: its definition (the Table element's attributes) and its records. */
    static final class Table
    {
        final Element def;
        final List<Map<String, String>> rows = new ArrayList<>();

        Table(Element def)
        {
            this.def = def;
            for (Element r : AgentStandIn.children(def, null))
                if (!r.getTagName().equals("Summary"))
                {
                    Map<String, String> row = attributes(r);
                    AgentStandIn.Xml inner = new AgentStandIn.Xml();
                    for (Element c : AgentStandIn.children(r, null))
                        inner.copy(c);
                    if (inner.toString().length() > 0)
                        row.put(CHILDREN, inner.toString());
                    rows.add(row);
                }
        }

        String a(String name)
        {
            return def.getAttribute(name);
        }

        /** The element tags from the reply's Response down to one record. */
        String[] path()
        {
            return a("path").trim().split("\\s+");
        }

        /** The next free value of the numeric key column. */
        String nextKey()
        {
            double max = 0;
            for (Map<String, String> r : rows)
                max = Math.max(max, number(r.get(a("key")), 0));
            return format(max + 1);
        }

        Map<String, String> find(String keyValue)
        {
            for (Map<String, String> r : rows)
                if (keyValue != null && keyValue.equals(r.get(a("key"))))
                    return r;
            return null;
        }
    }

    /** The row entry that holds a record's child elements (criteria) as XML text. */
    static final String CHILDREN = "#children";

    final Element seed;
    final List<Table> tables = new ArrayList<>();
    private final Map<Integer, String> tokens = new HashMap<>();
    private final Map<String, List<Map<String, String>>> results = new HashMap<>();
    private final Map<String, Table> resultTables = new HashMap<>();
    private int nextToken = 4711;

    Store(File seedFile) throws Exception
    {
        seed = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(seedFile).getDocumentElement();
        if (seed.getAttribute("today").length() > 0)
            shift(seed, ChronoUnit.DAYS.between(LocalDate.parse(seed.getAttribute("today")), LocalDate.now()));
        for (Element part : AgentStandIn.children(seed, null))
            for (Element t : AgentStandIn.children(part, "Table"))
                tables.add(new Table(t));
    }

    /**
     * Moves every date of the seed (a value starting yyyy-MM-dd) by the days from the seed's
     * "today" to the real one, so the records are as recent as the views' default ranges expect.
     */
    private static void shift(Element e, long days)
    {
        NamedNodeMap a = e.getAttributes();
        for (int i = 0; i < a.getLength(); i++)
        {
            String v = a.item(i).getNodeValue();
            if (v.matches("\\d{4}-\\d{2}-\\d{2}.*"))
                a.item(i).setNodeValue(LocalDate.parse(v.substring(0, 10)).plusDays(days) + v.substring(10));
        }
        for (Element c : AgentStandIn.children(e, null))
            shift(c, days);
    }

    /** The seed section of one server ("SpaceFinder" or "SpaceNet"). */
    Element part(String name)
    {
        return AgentStandIn.child(seed, name);
    }

    /** The first table of a section whose attributes have all the given values. */
    Table table(String part, String... nameValues)
    {
        for (Table t : tables)
        {
            if (!((Element) t.def.getParentNode()).getTagName().equals(part))
                continue;
            boolean all = true;
            for (int i = 0; i + 1 < nameValues.length; i += 2)
                all &= t.a(nameValues[i]).equals(nameValues[i + 1]);
            if (all)
                return t;
        }
        return null;
    }

    /**
     * Checks a user name and password against the seed logins and the accounts table (whose
     * password column the table's "password" attribute names), and gives a new token.
     */
    synchronized int login(String user, String password) throws AgentStandIn.Refused
    {
        boolean ok = false;
        for (Element l : AgentStandIn.children(seed, "Login"))
            ok |= l.getAttribute("user").equals(user) && l.getAttribute("password").equals(password);
        for (Table t : tables)
            if (t.a("password").length() > 0)
                for (Map<String, String> r : t.rows)
                    ok |= user.equals(r.get(t.a("user"))) && password.equals(r.get(t.a("password")));
        if (!ok || user.length() == 0)
            throw new AgentStandIn.Refused("Login failed: wrong user name or password for user \"" + user + "\"");
        tokens.put(++nextToken, user);
        return nextToken;
    }

    synchronized boolean validToken(String token)
    {
        try
        {
            return tokens.containsKey(Integer.valueOf(token.trim()));
        }
        catch (NumberFormatException e)
        {
            return false;
        }
    }

    /** Keeps a result list of a table for later pages and returns the token that names it. */
    synchronized String save(Table table, List<Map<String, String>> rows)
    {
        String token = "R" + (++nextToken);
        results.put(token, rows);
        resultTables.put(token, table);
        return token;
    }

    synchronized List<Map<String, String>> saved(String token) throws AgentStandIn.Refused
    {
        List<Map<String, String>> rows = results.get(token);
        if (rows == null)
            throw new AgentStandIn.Refused("Unknown or expired result token \"" + token + "\"");
        return rows;
    }

    synchronized Table savedTable(String token)
    {
        return resultTables.get(token);
    }

    /** Writes records inside the path's wrapper elements, each under the path's last tag. */
    static void write(AgentStandIn.Xml x, String[] path, List<Map<String, String>> rows)
    {
        for (int i = 0; i < path.length - 1; i++)
            x.open(path[i]);
        for (Map<String, String> r : rows)
            x.record(path[path.length - 1], r);
        for (int i = path.length - 2; i >= 0; i--)
            x.close(path[i]);
    }

    /**
     * Writes the table's Summary elements computed over the rows: one record per distinct value
     * of the "by" column (named "key", default the same; no "by": one record over all rows) and
     * a "total" record if that names its label. A record has the first row's "keep" columns, the
     * number of its rows ("count"),
     * the sums of the "sum" columns, and the columns "percent" (name:part:whole of the sums),
     * "share" (name:column, percent of the column's sum over all rows) and "countIf"
     * (name:column:value, the rows with that value) define.
     */
    static void summaries(AgentStandIn.Xml x, Table t, List<Map<String, String>> rows)
    {
        for (Element s : AgentStandIn.children(t.def, "Summary"))
        {
            String by = s.getAttribute("by");
            String key = s.getAttribute("key").length() > 0 ? s.getAttribute("key") : by;
            Map<String, List<Map<String, String>>> groups = new LinkedHashMap<>();
            for (Map<String, String> r : rows)
                groups.computeIfAbsent(by.length() == 0 ? "" : value(r, by), g -> new ArrayList<>()).add(r);
            if (s.getAttribute("total").length() > 0)
                groups.put(s.getAttribute("total"), rows);
            List<Map<String, String>> out = new ArrayList<>();
            for (Map.Entry<String, List<Map<String, String>>> g : groups.entrySet())
            {
                Map<String, String> row = new LinkedHashMap<>();
                if (key.length() > 0)
                    row.put(key, g.getKey());
                for (String c : words(s.getAttribute("keep")))
                    row.put(c, value(g.getValue().get(0), c));
                if (s.getAttribute("count").length() > 0)
                    row.put(s.getAttribute("count"), Integer.toString(g.getValue().size()));
                for (String c : words(s.getAttribute("sum")))
                    row.put(c, format(sum(g.getValue(), c)));
                for (String[] f : fields(s.getAttribute("percent"), 3))
                    row.put(f[0], percent(number(row.get(f[1]), 0), number(row.get(f[2]), 0)));
                for (String[] f : fields(s.getAttribute("share"), 2))
                    row.put(f[0], percent(sum(g.getValue(), f[1]), sum(rows, f[1])));
                for (String[] f : fields(s.getAttribute("countIf"), 3))
                    row.put(f[0], Long.toString(g.getValue().stream().filter(r -> f[2].equals(r.get(f[1]))).count()));
                out.add(row);
            }
            write(x, words(s.getAttribute("path")).toArray(new String[0]), out);
        }
    }

    private static List<String> words(String s)
    {
        return s.trim().length() == 0 ? new ArrayList<>() : Arrays.asList(s.trim().split("\\s+"));
    }

    private static List<String[]> fields(String s, int n)
    {
        List<String[]> out = new ArrayList<>();
        for (String w : words(s))
            if (w.split(":").length == n)
                out.add(w.split(":"));
        return out;
    }

    static double sum(List<Map<String, String>> rows, String column)
    {
        double sum = 0;
        for (Map<String, String> r : rows)
            sum += number(value(r, column), 0);
        return sum;
    }

    static String percent(double part, double whole)
    {
        return format(whole == 0 ? 0 : Math.round(10000 * part / whole) / 100.0);
    }

    /** The time now as the records write it. */
    static String now()
    {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A number as the records write it: whole numbers without a fraction. */
    static String format(double d)
    {
        return d == Math.rint(d) && Math.abs(d) < 1e17 ? Long.toString((long) d) : Double.toString(Math.round(d * 100) / 100.0);
    }

    /** The records that pass every Condition element given (none given: all records). */
    static List<Map<String, String>> filter(List<Map<String, String>> rows, List<Element> conditions)
            throws AgentStandIn.Refused
    {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : rows)
        {
            boolean pass = true;
            for (Element c : conditions)
                pass &= matches(c, r);
            if (pass)
                out.add(r);
        }
        return out;
    }

    /** A Condition: its Predicates and nested Conditions joined by logicalOperator (default and). */
    static boolean matches(Element condition, Map<String, String> row) throws AgentStandIn.Refused
    {
        boolean or = condition.getAttribute("logicalOperator").equalsIgnoreCase("or");
        boolean any = false;
        for (Element e : AgentStandIn.children(condition, null))
        {
            boolean m;
            if (e.getTagName().equals("Condition"))
                m = matches(e, row);
            else if (e.getTagName().equals("Predicate"))
                m = test(e, row);
            else
                continue;
            if (or && m)
                return true;
            if (!or && !m)
                return false;
            any = true;
        }
        return !or || !any;
    }

    static boolean test(Element p, Map<String, String> row) throws AgentStandIn.Refused
    {
        String name = p.getAttribute("valueName");
        String v = row.containsKey(name) ? row.get(name) : "";
        String o1 = p.getAttribute("operand1"), o2 = p.getAttribute("operand2");
        String op = p.getAttribute("operator").replace(" ", "");
        boolean r;
        switch (op.toLowerCase())
        {
            case "equal": case "equals": r = compare(v, o1) == 0; break;
            case "notequal": r = compare(v, o1) != 0; break;
            case "greaterthan": r = compare(v, o1) > 0; break;
            case "lessthan": r = compare(v, o1) < 0; break;
            case "greaterthanorequalto": r = compare(v, o1) >= 0; break;
            case "lessthanorequalto": r = compare(v, o1) <= 0; break;
            case "between": r = compare(v, o1) >= 0 && compare(v, o2) <= 0; break;
            case "beginswith": r = v.toUpperCase().startsWith(o1.toUpperCase()); break;
            case "endswith": r = v.toUpperCase().endsWith(o1.toUpperCase()); break;
            case "contains": r = v.toUpperCase().contains(o1.toUpperCase()); break;
            case "mfregex": r = row.containsKey(name) && mask(o1).matcher(v).matches(); break;   // a record without the value matches no mask
            default: throw new AgentStandIn.Refused("Unknown predicate operator \"" + op + "\" on " + name);
        }
        return p.getAttribute("operatorModifier").equals("not") ? !r : r;
    }

    /**
     * Numbers compare as numbers, everything else as text without regard to case; a date alone
     * (yyyy-MM-dd) stands for the time its day begins, so it equals that day's 00:00:00.
     */
    static int compare(String a, String b)
    {
        try
        {
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        }
        catch (NumberFormatException e)
        {
            return day(a).compareToIgnoreCase(day(b));
        }
    }

    private static String day(String s)
    {
        return s.matches("\\d{4}-\\d{2}-\\d{2}") ? s + " 00:00:00" : s;
    }

    /** A data set name mask: ** any qualifiers, * any characters within one, % one character. */
    static Pattern mask(String m)
    {
        StringBuilder re = new StringBuilder();
        for (int i = 0; i < m.length(); i++)
        {
            char c = m.charAt(i);
            if (c == '*' && i + 1 < m.length() && m.charAt(i + 1) == '*')
            {
                re.append(".*");
                i++;
            }
            else if (c == '*')
                re.append("[^.]*");
            else if (c == '%')
                re.append("[^.]");
            else
                re.append(Pattern.quote(String.valueOf(c)));
        }
        return Pattern.compile(re.toString(), Pattern.CASE_INSENSITIVE);
    }

    static Comparator<Map<String, String>> by(String column)
    {
        return (x, y) -> compare(value(x, column), value(y, column));
    }

    static String value(Map<String, String> row, String column)
    {
        String v = row.get(column);
        return v == null ? "" : v;
    }

    static double number(String s, double otherwise)
    {
        try
        {
            return Double.parseDouble(s.trim());
        }
        catch (Exception e)
        {
            return otherwise;
        }
    }

    static Map<String, String> attributes(Element e)
    {
        Map<String, String> m = new LinkedHashMap<>();
        NamedNodeMap a = e.getAttributes();
        for (int i = 0; i < a.getLength(); i++)
            m.put(a.item(i).getNodeName(), a.item(i).getNodeValue());
        return m;
    }
}
