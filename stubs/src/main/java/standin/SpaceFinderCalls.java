/*
 * Stand-in for the agent servers that cannot be had here; it is a replacement, not the real thing.
 * The calls of the mainframe storage agent (POST /tcCommand): Ping, the host and VSAM database
 * summaries (record totals unless countRecords="false"), record counts with one key per 500-row
 * page and a filter token, record pages by start key or by filter token and start index (a
 * prefixKey keeps the records whose key, or the table's "prefix" column, begins with it), history
 * counts and pages over a date range, the pool thresholds of a budget member, the database
 * refresh and the proactivity scripts and actions.
 */
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

final class SpaceFinderCalls
{
    static final int PAGE = 500;

    private final Store store;
    private final Element part;

    SpaceFinderCalls(Store store)
    {
        this.store = store;
        this.part = store.part("SpaceFinder");
    }

    void answer(AgentStandIn.Req q, AgentStandIn.Xml x) throws Exception
    {
        switch (q.name)
        {
            case "Ping":
                x.copy(AgentStandIn.child(part, "Agent"));
                break;
            case "GetHostSummary":
                x.copy(AgentStandIn.child(part, "Host"));
                break;
            case "GetVsamDatabaseSummary":
                for (Element db : AgentStandIn.children(part, "Database"))
                    database(x, db, !q.method.getAttribute("countRecords").equals("false"));
                break;
            case "RefreshVsamDatabase":
                refresh(q, x);
                break;
            case "GetVsamRecords":
                records(q, x);
                break;
            case "GetVsamFilteredResult":
                page(x, store.savedTable(q.body("Dataset", "filterToken")), store.saved(q.body("Dataset", "filterToken")),
                        (int) Store.number(q.body("Dataset", "startIndex"), 0), size(q));
                break;
            case "GetHistoryCount":
                historyCount(q, x);
                break;
            case "GetHistoryResults":
                page(x, store.savedTable(q.body("Dataset", "historyToken")), store.saved(q.body("Dataset", "historyToken")),
                        (int) Store.number(q.body("Dataset", "startIndex"), 0), size(q));
                break;
            case "GetVsamPoolThreshold":
                threshold(q, x);
                break;
            case "GetActionScriptList":
            case "GetActionScripts":
            case "SaveAction":
            case "SubmitAction":
            case "GetAgentInfo":
                new SpaceNetCalls(store).proactivity(q, x, "SpaceFinder");
                break;
            default:
                throw new AgentStandIn.Refused("Method \"" + q.name + "\" is unknown to this agent");
        }
    }

    /** The seed database whose data set the request's vsamName names, and its format. */
    private Element db(AgentStandIn.Req q) throws AgentStandIn.Refused
    {
        for (Element db : AgentStandIn.children(part, "Database"))
            if (db.getAttribute("datasetName").equalsIgnoreCase(q.req("vsamName")))
                return db;
        throw new AgentStandIn.Refused("VSAM data set \"" + q.req("vsamName") + "\" is not known to this agent");
    }

    /** The table of the database format, component and subComponent the request names. */
    private Store.Table table(AgentStandIn.Req q, String kind) throws AgentStandIn.Refused
    {
        String format = db(q).getAttribute("formatDB");
        Store.Table t = store.table("SpaceFinder", kind, q.body("Dataset", "component"),
                "subComponent", q.body("Dataset", "subComponent"), "db", format);
        if (t == null)
            throw new AgentStandIn.Refused("No " + format + " records of component \"" + q.body("Dataset", "component")
                    + "\", subComponent \"" + q.body("Dataset", "subComponent") + "\"");
        return t;
    }

    private static int size(AgentStandIn.Req q)
    {
        return (int) Store.number(q.body("Dataset", "numRecordsRequest"), PAGE);
    }

    /** The database summary: its attributes, the record totals of its tables if counted, its headers. */
    private void database(AgentStandIn.Xml x, Element db, boolean count)
    {
        Map<String, String> a = Store.attributes(db);
        if (count && db.getAttribute("formatDB").equals("STORDATA"))
        {
            long all = 0;
            for (Store.Table t : store.tables)
                if (t.a("total").length() > 0 && t.def.getParentNode() == part)
                {
                    a.merge(t.a("total"), Integer.toString(t.rows.size()),
                            (m, n) -> Store.format(Store.number(m, 0) + Store.number(n, 0)));
                    all += t.rows.size();
                }
            a.put("totalRecords", Long.toString(all));
        }
        AgentStandIn.Xml headers = new AgentStandIn.Xml();
        for (Element h : AgentStandIn.children(db, "Header"))
            headers.copy(h);
        if (headers.toString().length() > 0)
            a.put(Store.CHILDREN, headers.toString());
        x.record("Database", a);
    }

    /** Re-reads the database the vsamName names: its headers get the refresh time. */
    private void refresh(AgentStandIn.Req q, AgentStandIn.Xml x) throws AgentStandIn.Refused
    {
        Element db = db(q);
        String now = Store.now();
        for (Element h : AgentStandIn.children(db, "Header"))
            h.setAttribute("recdt", now);
        database(x, db, true);
    }

    /**
     * A count request (numTotalRequestOnly="true"): the total, a filter token when a Condition
     * filters, one Record per page with the key of its first record, and the table's summaries.
     * Otherwise a page of records from startKey on, in the SortOrder asked for.
     */
    private void records(AgentStandIn.Req q, AgentStandIn.Xml x) throws AgentStandIn.Refused
    {
        Store.Table t = table(q, "component");
        String prefix = q.body("Dataset", "prefixKey").toUpperCase();
        String prefixed = t.a("prefix").length() > 0 ? t.a("prefix") : t.a("key");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> r : Store.filter(t.rows, q.all("Condition")))
            if (Store.value(r, prefixed).toUpperCase().startsWith(prefix))
                rows.add(r);
        rows.sort(Store.by(t.a("key")));
        if (q.body("SortOrder", "ordering").equals("descending"))
            Collections.reverse(rows);
        if (q.body("Dataset", "numTotalRequestOnly").equals("true"))
        {
            String token = q.all("Condition").isEmpty() ? "" : store.save(t, rows);
            x.open("Result", "numTotalRecords", Integer.toString(rows.size()), "filterToken", token);
            for (int i = 0; i < rows.size(); i += PAGE)
                x.leaf("Record", "key", Store.value(rows.get(i), t.a("key")));
            if (q.body("Dataset", "summaryRequest").equals("true"))
                Store.summaries(x, t, rows);
            x.close("Result");
            return;
        }
        String start = q.body("Dataset", "startKey");
        boolean down = q.body("SortOrder", "ordering").equals("descending");
        int from = 0;
        while (start.length() > 0 && from < rows.size()
                && (down ? -1 : 1) * Store.compare(Store.value(rows.get(from), t.a("key")), start) < 0)
            from++;
        page(x, t, rows, from, size(q));
    }

    private static void page(AgentStandIn.Xml x, Store.Table t, List<Map<String, String>> rows, int from, int size)
    {
        int to = Math.min(rows.size(), from + size);
        x.open("Result");
        Store.write(x, t.path(), rows.subList(Math.min(from, to), to));
        x.close("Result");
    }

    /**
     * The history records of the component's history table whose key is one of the RecordName
     * names and whose time lies between the start and end date and time; they are kept under
     * the history token for GetHistoryResults.
     */
    private void historyCount(AgentStandIn.Req q, AgentStandIn.Xml x) throws AgentStandIn.Refused
    {
        Store.Table t = table(q, "history");
        List<String> names = new ArrayList<>();
        for (Element n : q.all("RecordName"))
            names.add(n.getAttribute("name"));
        String from = (q.body("Dataset", "startDate") + " " + q.body("Dataset", "startTime")).trim();
        String to = (q.body("Dataset", "endDate") + " " + q.body("Dataset", "endTime")).trim();
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> r : t.rows)
        {
            String time = Store.value(r, t.a("time"));
            if ((names.isEmpty() || names.contains(Store.value(r, t.a("key"))))
                    && time.compareTo(from.substring(0, Math.min(from.length(), time.length()))) >= 0
                    && time.compareTo(to.substring(0, Math.min(to.length(), time.length()))) <= 0)
                rows.add(r);
        }
        rows.sort(Store.by(t.a("time")));
        x.leaf("Result", "numTotalRecords", Integer.toString(rows.size()), "historyToken", store.save(t, rows));
    }

    /**
     * The pools of the budget member the PDS element names: each pool's thresholds with the
     * capacity and allocation of the pool of that name (the "usage" table), its percent used and
     * its status (high, low or ok against the thresholds), then the table's summaries (Metric).
     */
    private void threshold(AgentStandIn.Req q, AgentStandIn.Xml x) throws AgentStandIn.Refused
    {
        Store.Table budget = store.table("SpaceFinder", "pds", q.body("PDS", "name"), "member", q.body("PDS", "member"));
        if (budget == null)
            throw new AgentStandIn.Refused("Member " + q.body("PDS", "member") + " not found in " + q.body("PDS", "name"));
        Store.Table usage = store.table("SpaceFinder", "name", budget.a("usage"));
        List<Map<String, String>> pools = new ArrayList<>();
        for (Map<String, String> p : budget.rows)
        {
            Map<String, String> pool = new LinkedHashMap<>(p);
            Map<String, String> u = usage.find(p.get(budget.a("key")));
            double cap = u == null ? 0 : Store.number(u.get("cap"), 0), alloc = u == null ? 0 : Store.number(u.get("alloc"), 0);
            double used = cap == 0 ? 0 : Math.round(10000 * alloc / cap) / 100.0;
            pool.put("cap", Store.format(cap));
            pool.put("alloc", Store.format(alloc));
            pool.put("pctused", Store.format(used));
            pool.put("status", used > Store.number(p.get("high"), 100) ? "high" : used < Store.number(p.get("low"), 0) ? "low" : "ok");
            pools.add(pool);
        }
        x.open("Result");
        Store.write(x, budget.path(), pools);
        Store.summaries(x, budget, pools);
        x.close("Result");
    }
}
