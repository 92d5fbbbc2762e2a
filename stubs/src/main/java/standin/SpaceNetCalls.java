/*
 * Stand-in for the agent servers that cannot be had here; it is a replacement, not the real thing.
 * The calls of the distributed storage server (POST /SpaceNetServer), answered from the SpaceNet
 * tables of the seed: GetRecords per nameSpace (MethodParameter and Condition filters, requested
 * fields, summaries, association views, group members by criteria), SetRecords, UpdateRecords,
 * DeleteRecords, trap recipients, agent audits and reactivation, searches, folder listings,
 * history over a date range, the five-layer storage topology of a system or a volume and, for
 * both servers, the proactivity scripts and actions.
 */
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

import com.pelmelio.snmp.trap.TCTrap;
import com.pelmelio.snmp.trap.TrapRecipient;

final class SpaceNetCalls
{
    private final Store store;

    SpaceNetCalls(Store store)
    {
        this.store = store;
    }

    void answer(AgentStandIn.Req q, AgentStandIn.Xml x) throws Exception
    {
        switch (q.name)
        {
            case "Ping":
                x.copy(AgentStandIn.child(store.part("SpaceNet"), "Agent"));
                break;
            case "GetRecords":
                if (q.nameSpace.equals("groups") && Store.number(q.param("grp_id"), -1) != -1)
                    members(q, x);
                else if (q.nameSpace.equals("searches"))
                    searches(q, x);
                else
                    records(q, x, "GetRecords");
                break;
            case "SetRecords":
            case "AddTrapRecipient":
                set(q, x);
                break;
            case "UpdateRecords":
            case "UpdateTrapRecipient":
                update(q);
                break;
            case "DeleteRecords":
            case "DeleteTrapRecipient":
                delete(q);
                break;
            case "TestTrapRecipients":
                for (String id : q.params("id"))
                    testTrap(row(table(q, "GetAllTrapRecipients"), id));
                break;
            case "FileAudit":
            case "SystemAudit":
                audit(q);
                break;
            case "GetDeactivatedAgents":
                records(q, x, q.name);
                licence(q, x);
                break;
            case "ReactivateAgent":
                row(table(q, "GetRecords"), q.param("agt_id"));
                throw new AgentStandIn.Refused("Agent license limit reached: no agent license is issued by this server");
            case "ExecSearch":
                search(q, "1", "100");
                break;
            case "StopSearches":
                search(q, "8", null);
                break;
            case "GetFSOs":
                folder(q, x);
                break;
            case "GetHistory":
                history(q, x);
                break;
            case "GetTopology":
                topology(q, x);
                break;
            case "GetActionScriptList":
            case "GetActionScripts":
            case "SaveAction":
            case "SubmitAction":
            case "GetAgentInfo":
            case "SaveActionScripts":
            case "DeleteActionScript":
                proactivity(q, x, "SpaceNet");
                break;
            default:
                records(q, x, q.name);
        }
    }

    /** The SpaceNet tables of the request's nameSpace answering the method. */
    private List<Store.Table> tables(AgentStandIn.Req q, String method)
    {
        List<Store.Table> list = new ArrayList<>();
        for (Store.Table t : store.tables)
            if (t.def.getParentNode() == store.part("SpaceNet") && t.a("nameSpace").equals(q.nameSpace)
                    && (t.a("method").length() == 0 ? "GetRecords" : t.a("method")).equals(method))
                list.add(t);
        return list;
    }

    /** The one table that holds the nameSpace's own records (no view over another table). */
    private Store.Table table(AgentStandIn.Req q, String method) throws AgentStandIn.Refused
    {
        for (Store.Table t : tables(q, method))
            if (t.a("from").length() == 0 && t.a("param").length() == 0 && t.a("columns").length() == 0)
                return t;
        throw new AgentStandIn.Refused("No records in name space \"" + q.nameSpace + "\" for " + q.name);
    }

    /** Sends the recipient a test trap at its address, port and SNMP version, through the client code's trap sender. */
    private static void testTrap(Map<String, String> r) throws AgentStandIn.Refused
    {
        try
        {
            new TCTrap().sendTrap(new TrapRecipient(r.get("tr_address"), r.get("tr_description"), Long.parseLong(r.get("tr_port")),
                    Long.parseLong(r.get("tr_snmp_version"))), "Test trap from the SpaceNet server", "Test", "Informational");
        }
        catch (Exception | LinkageError e)
        {
            throw new AgentStandIn.Refused("No test trap was sent to " + r.get("tr_address") + ": " + e);
        }
    }

    private static Map<String, String> row(Store.Table t, String key) throws AgentStandIn.Refused
    {
        Map<String, String> r = t.find(key);
        if (r == null)
            throw new AgentStandIn.Refused("No record with " + t.a("key") + " " + key);
        return r;
    }

    /**
     * Every table of the nameSpace for the method. A view (attribute "from") shows the rows of
     * its source table ("where" column=value only); one with a "param" answers only when that is
     * sent, with the source rows linked (inclusion="false": not linked) to the sent values through
     * the "link" table. MethodParameters that name a column filter the rows (-1 means all), then
     * the Conditions; then the table's summaries follow. RequestFields allFields="false" asks
     * for plain Record elements with only the fields it sets to "true", and no summaries.
     */
    void records(AgentStandIn.Req q, AgentStandIn.Xml x, String method) throws Exception
    {
        List<Store.Table> list = tables(q, method);
        if (list.isEmpty())
            throw new AgentStandIn.Refused("Method \"" + method + "\" in name space \"" + q.nameSpace + "\" is not implemented");
        for (Store.Table t : list)
        {
            if (t.a("columns").length() > 0)
                continue;
            List<Map<String, String>> rows = t.rows;
            if (t.a("param").length() > 0)
            {
                List<String> values = q.params(t.a("param"));
                if (values.isEmpty())
                    continue;
                rows = linked(t, values, !"false".equals(q.param("inclusion")));
            }
            else if (t.a("from").length() > 0)
                rows = store.table("SpaceNet", "name", t.a("from")).rows;
            if (t.a("where").contains("="))
            {
                String[] w = t.a("where").split("=", 2);
                List<Map<String, String>> kept = new ArrayList<>();
                for (Map<String, String> r : rows)
                    if (w[1].equals(r.get(w[0])))
                        kept.add(r);
                rows = kept;
            }
            if (t.a("members").equals("true") || store.table("SpaceNet", "name", t.a("from")) != null
                    && store.table("SpaceNet", "name", t.a("from")).a("members").equals("true"))
            {
                List<Map<String, String>> groups = new ArrayList<>();
                for (Map<String, String> g : rows)
                    groups.add(group(g));
                rows = groups;
            }
            rows = Store.filter(byParams(q, rows), q.all("Condition"));
            List<Map<String, String>> all = rows;
            Element fields = q.first("RequestFields");
            boolean some = fields != null && fields.getAttribute("allFields").equals("false");
            if (some)
            {
                List<Map<String, String>> wanted = new ArrayList<>();
                for (Map<String, String> r : rows)
                {
                    Map<String, String> w = new LinkedHashMap<>();
                    for (Map.Entry<String, String> e : r.entrySet())
                        if (fields.getAttribute(e.getKey()).equals("true"))
                            w.put(e.getKey(), e.getValue());
                    wanted.add(w);
                }
                rows = wanted;
            }
            if (t.a("fields").length() > 0)
                rows = project(rows, t.a("fields").split("\\s+"));
            if (t.a("hidden").length() > 0)
            {
                List<Map<String, String>> shown = new ArrayList<>();
                for (Map<String, String> r : rows)
                {
                    Map<String, String> c = new LinkedHashMap<>(r);
                    c.remove(t.a("hidden"));
                    shown.add(c);
                }
                rows = shown;
            }
            Store.write(x, some ? new String[] { "Record" } : t.path(), rows);
            if (!some)
                Store.summaries(x, t, all);
        }
    }

    /**
     * The licence figures the reactivation dialog weighs agents against: this server holds no
     * licence, so nothing is licensed; managed are the agents not deleted and their storage.
     */
    private void licence(AgentStandIn.Req q, AgentStandIn.Xml x) throws AgentStandIn.Refused
    {
        List<Map<String, String>> managed = new ArrayList<>();
        for (Map<String, String> r : table(q, "GetRecords").rows)
            if (!Store.value(r, "agt_isdel").equals("Y"))
                managed.add(r);
        x.leaf("LicenseInfo", "Type", "Storage", "LicensedStorage", "0", "ManagedStorage",
                Store.format(Store.sum(managed, "drv_tot_byte")), "LicensedAgents", "0", "ManagedAgents",
                Integer.toString(managed.size()));
    }

    /** The rows of the view's source table linked (or not) to any of the values. */
    private List<Map<String, String>> linked(Store.Table view, List<String> values, boolean linked)
    {
        Store.Table from = store.table("SpaceNet", "name", view.a("from"));
        Store.Table link = store.table("SpaceNet", "name", view.a("link"));
        String key = from.a("key");
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : from.rows)
        {
            boolean found = false;
            for (Map<String, String> l : link.rows)
                found |= values.contains(Store.value(l, view.a("param"))) && Store.value(l, key).equals(Store.value(r, key));
            if (found == linked)
                out.add(r);
        }
        return out;
    }

    private static List<Map<String, String>> byParams(AgentStandIn.Req q, List<Map<String, String>> rows)
    {
        List<Map<String, String>> out = new ArrayList<>();
        next:
        for (Map<String, String> r : rows)
        {
            for (Element p : elements(q.method.getElementsByTagName("MethodParameter")))
            {
                String name = p.getAttribute("name");
                List<String> values = q.params(name);
                if (r.containsKey(name) && !values.isEmpty() && !values.contains("-1") && !values.contains(r.get(name)))
                    continue next;
            }
            out.add(r);
        }
        return out;
    }

    private static List<Element> elements(org.w3c.dom.NodeList nodes)
    {
        List<Element> list = new ArrayList<>();
        for (int i = 0; i < nodes.getLength(); i++)
            list.add((Element) nodes.item(i));
        return list;
    }

    private static List<Map<String, String>> project(List<Map<String, String>> rows, String[] names)
    {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : rows)
        {
            Map<String, String> p = new LinkedHashMap<>();
            for (String n : names)
                p.put(n, Store.value(r, n));
            out.add(p);
        }
        return out;
    }

    /**
     * The members of a group: the rows of the table whose "objType" is the group's obj_type that
     * pass the group's criteria (the Condition kept with the group).
     */
    private void members(AgentStandIn.Req q, AgentStandIn.Xml x) throws Exception
    {
        Store.Table groups = table(q, "GetRecords");
        Map<String, String> g = row(groups, q.param("grp_id"));
        Store.Table members = store.table("SpaceNet", "objType", g.get("obj_type"));
        if (members == null)
            throw new AgentStandIn.Refused("Groups of object type " + g.get("obj_type") + " are not supported");
        Store.write(x, members.path(), Store.filter(members.rows, criteria(g, groups.a("criteria"))));
    }

    /**
     * A group row with the counts and sizes of its members: the rows of the table of its object
     * type that pass its criteria, summed over that table's "sizes" columns (total used free).
     */
    private Map<String, String> group(Map<String, String> g) throws Exception
    {
        Map<String, String> r = new LinkedHashMap<>(g);
        Store.Table members = store.table("SpaceNet", "objType", Store.value(g, "obj_type"));
        if (members == null)
            return r;
        List<Map<String, String>> m = Store.filter(members.rows, criteria(g, store.table("SpaceNet", "members", "true").a("criteria")));
        String[] sizes = members.a("sizes").split("\\s+");
        double[] sum = new double[3];
        for (Map<String, String> row : m)
            for (int i = 0; i < sizes.length && i < 3; i++)
                sum[i] += Store.number(Store.value(row, sizes[i]), 0);
        double used = sum[0] == 0 ? 0 : Math.round(10000 * sum[1] / sum[0]) / 100.0;
        String[] values = { Integer.toString(m.size()), Store.format(sum[0]), Store.format(sum[1]), Store.format(sum[2]),
                Store.format(used), Store.format(sum[0] == 0 ? 0 : 100 - used) };
        String[] names = { "num_grp_member", "tot_byt", "used_byt", "free_byt", "perc_used", "perc_free" };
        String[] own = { "num_mem", "obj_tot_byt", "obj_used_byt", "obj_free_byt", "obj_perc_used", "obj_perc_free" };
        for (int i = 0; i < names.length; i++)
        {
            r.put(names[i], values[i]);
            r.put(own[i] + "_su", values[i]);
            r.put(own[i] + "_lu", values[i]);
        }
        r.put("obj_size_su", values[1]);
        r.put("obj_size_lu", values[1]);
        return r;
    }

    /** The Conditions kept with a row: its child elements, else the XML text of the attribute. */
    private static List<Element> criteria(Map<String, String> row, String attribute) throws Exception
    {
        String xml = row.containsKey(Store.CHILDREN) ? row.get(Store.CHILDREN) : row.get(attribute);
        if (xml == null)
            return new ArrayList<>();
        Element e = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new org.xml.sax.InputSource(new java.io.StringReader("<c>" + xml + "</c>"))).getDocumentElement();
        return AgentStandIn.children(e, "Condition");
    }

    /**
     * Searches: the listed searches (-1: all) with the number of "over" rows their criteria find
     * once run; with vol_id -1 those rows counted per volume; with a vol_id, the rows found on it.
     */
    private void searches(AgentStandIn.Req q, AgentStandIn.Xml x) throws Exception
    {
        Store.Table s = table(q, "GetRecords");
        Store.Table over = store.table("SpaceNet", "name", s.a("over"));
        List<String> ids = q.params("srch_id");
        String vol = q.param("vol_id");
        List<Map<String, String>> results = new ArrayList<>(), volumes = new ArrayList<>(), found = new ArrayList<>();
        for (Map<String, String> r : s.rows)
        {
            if (!ids.isEmpty() && !ids.contains("-1") && !ids.contains(r.get(s.a("key"))))
                continue;
            boolean run = r.get("srch_status").equals("1");
            List<Map<String, String>> hits = run ? Store.filter(over.rows, criteria(r, s.a("criteria"))) : new ArrayList<>();
            Map<String, String> result = new LinkedHashMap<>(r);
            result.put("num_found", Integer.toString(hits.size()));
            results.add(result);
            Map<String, Map<String, String>> perVolume = new LinkedHashMap<>();
            for (Map<String, String> h : hits)
            {
                if (vol != null && Store.value(h, "vol_id").equals(vol))
                    found.add(h);
                Map<String, String> v = perVolume.computeIfAbsent(Store.value(h, "vol_id"), k -> new LinkedHashMap<>());
                v.put("srch_id", r.get(s.a("key")));
                for (String c : new String[] { "vol_id", "vol_name", "sys_name" })
                    v.put(c, Store.value(h, c));
                v.put("srch_status", r.get("srch_status"));
                v.put("perc_complete", Store.value(r, "perc_complete"));
                v.put("num_found", Store.format(Store.number(v.get("num_found"), 0) + 1));
            }
            volumes.addAll(perVolume.values());
        }
        if (vol == null)
            Store.write(x, s.path(), Store.filter(results, q.all("Condition")));
        else if (vol.equals("-1"))
            Store.write(x, s.a("volumes").split("\\s+"), volumes);
        else
            for (String tag : s.a("found").split("\\s+"))
                Store.write(x, new String[] { tag }, found);
    }

    /** The MethodParameters as a record, renamed by the table's "params" (name:column ...). */
    private static Map<String, String> values(AgentStandIn.Req q, Store.Table t)
    {
        Map<String, String> rename = new LinkedHashMap<>();
        for (String pair : t.a("params").split("\\s+"))
            if (pair.contains(":"))
                rename.put(pair.substring(0, pair.indexOf(':')), pair.substring(pair.indexOf(':') + 1));
        Map<String, String> v = new LinkedHashMap<>();
        for (Element p : AgentStandIn.children(q.method, "MethodParameter"))
        {
            String name = p.getAttribute("name");
            String column = rename.containsKey(name) ? rename.get(name) : name;
            v.put(column, String.join(",", q.params(name)));
        }
        if (!q.all("Condition").isEmpty())
        {
            AgentStandIn.Xml c = new AgentStandIn.Xml();
            for (Element e : q.all("Condition"))
                c.copy(e);
            if (t.a("criteriaChild").equals("true"))
                v.put(Store.CHILDREN, c.toString());
            else if (t.a("criteria").length() > 0)
                v.put(t.a("criteria"), c.toString());
        }
        return v;
    }

    /**
     * SetRecords: a new record with the next key, the table's defaults and the time now in its
     * "stamp" column (a table without a key holds one record, which the values update); in
     * associations, one link row per listed target. The reply carries the new key under the
     * table's "created" path.
     */
    private void set(AgentStandIn.Req q, AgentStandIn.Xml x) throws AgentStandIn.Refused
    {
        if (q.nameSpace.equals("associations"))
        {
            links(q, true);
            return;
        }
        Store.Table t = table(q, q.name.equals("SetRecords") ? "GetRecords" : "GetAllTrapRecipients");
        Map<String, String> v = values(q, t);
        if (t.a("key").length() == 0)
        {
            t.rows.get(0).putAll(v);
            return;
        }
        String key = t.nextKey();
        Map<String, String> r = new LinkedHashMap<>();
        r.put(t.a("key"), key);
        for (String d : t.a("defaults").split("\\s+"))
            if (d.contains("="))
                r.put(d.substring(0, d.indexOf('=')), d.substring(d.indexOf('=') + 1));
        if (t.a("stamp").length() > 0)
            r.put(t.a("stamp"), Store.now());
        r.putAll(v);
        if (t.a("user").length() > 0)
            for (Map<String, String> o : t.rows)
                if (Store.value(o, t.a("user")).equals(v.get(t.a("user"))))
                    throw new AgentStandIn.Refused("A record named \"" + v.get(t.a("user")) + "\" exists already");
        t.rows.add(r);
        if (t.a("created").length() > 0)
            x.leaf(t.a("created"), t.a("key"), key);
    }

    /** UpdateRecords: the record the key parameter names, or those the Condition selects. */
    private void update(AgentStandIn.Req q) throws Exception
    {
        Store.Table t = table(q, q.name.equals("UpdateRecords") ? "GetRecords" : "GetAllTrapRecipients");
        String keyParam = t.a("keyParam").length() > 0 ? t.a("keyParam") : t.a("key");
        Map<String, String> v = values(q, t);
        List<Map<String, String>> targets;
        if (q.param(keyParam) != null)
        {
            targets = Arrays.asList(row(t, q.param(keyParam)));
            v.remove(keyParam);
        }
        else
        {
            targets = Store.filter(t.rows, q.all("Condition"));
            v.remove(Store.CHILDREN);
            v.remove(t.a("criteria"));
        }
        if (targets.isEmpty())
            throw new AgentStandIn.Refused("No record to update");
        for (Map<String, String> r : targets)
            r.putAll(v);
    }

    /** DeleteRecords: the records the key parameter (or deleted_ + key) names. */
    private void delete(AgentStandIn.Req q) throws AgentStandIn.Refused
    {
        if (q.nameSpace.equals("associations"))
        {
            links(q, false);
            return;
        }
        Store.Table own = table(q, q.name.equals("DeleteRecords") ? "GetRecords" : "GetAllTrapRecipients");
        Store.Table t = own.a("deletes").length() > 0 ? store.table("SpaceNet", "name", own.a("deletes")) : own;
        List<String> keys = new ArrayList<>(q.params(t.a("key")));
        keys.addAll(q.params("deleted_" + t.a("key")));
        if (keys.isEmpty() && t.a("keyParam").length() > 0)
            keys.addAll(q.params(t.a("keyParam")));
        if (keys.isEmpty())
            throw new AgentStandIn.Refused("DeleteRecords names no " + t.a("key"));
        int before = t.rows.size();
        for (String k : keys)
            t.rows.removeIf(r -> k.equals(r.get(t.a("key"))) || k.equals(r.get(t.a("keyParam"))));
        if (t.rows.size() == before)
            throw new AgentStandIn.Refused("No record with " + t.a("key") + " " + keys);
    }

    /** Adds or removes link rows between the single parameter and each listed target value. */
    private void links(AgentStandIn.Req q, boolean add) throws AgentStandIn.Refused
    {
        for (Store.Table t : tables(q, "GetRecords"))
        {
            String[] c = t.a("columns").split("\\s+");
            if (c.length < 2 || q.param(c[0]) == null || q.param(c[1]) == null)
                continue;
            List<String> a = q.params(c[0]), b = q.params(c[1]);
            String one = a.size() == 1 ? c[0] : c[1];
            String many = one.equals(c[0]) ? c[1] : c[0];
            for (String target : q.params(many))
            {
                t.rows.removeIf(r -> q.param(one).equals(r.get(one)) && target.equals(r.get(many)));
                if (add)
                {
                    Map<String, String> r = new LinkedHashMap<>();
                    r.put(one, q.param(one));
                    r.put(many, target);
                    t.rows.add(r);
                }
            }
            return;
        }
        throw new AgentStandIn.Refused("No association of the parameters sent");
    }

    /** A file or system audit of an agent: its last audit time becomes now. */
    private void audit(AgentStandIn.Req q) throws AgentStandIn.Refused
    {
        Map<String, String> agent = row(table(q, "GetRecords"), q.param("agt_id"));
        String kind = q.name.contains("File") ? "agt_filaudit_last" : "agt_sysaudit_last";
        agent.put(kind, Store.now());
    }

    /** Runs (or stops) searches: status and completion of each listed search. */
    private void search(AgentStandIn.Req q, String status, String percent) throws AgentStandIn.Refused
    {
        Store.Table t = store.table("SpaceNet", "nameSpace", "searches", "name", "searches");
        for (String id : q.params("srch_id"))
        {
            Map<String, String> s = row(t, id);
            s.put("srch_status", status);
            if (percent != null)
                s.put("perc_complete", percent);
        }
    }

    /**
     * A folder of an agent's file systems: the folder itself first, then its entries (the rows
     * of the agent whose "parent" is the path).
     */
    private void folder(AgentStandIn.Req q, AgentStandIn.Xml x) throws AgentStandIn.Refused
    {
        Store.Table t = table(q, "GetFSOs");
        String agent = q.param("agt_id"), path = q.param("path") == null ? "" : q.param("path");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> r : t.rows)
            if (Store.value(r, "agt_id").equals(agent) && Store.value(r, "path").equals(path))
                rows.add(r);
        if (rows.isEmpty())
            throw new AgentStandIn.Refused("System Off Line: agent " + agent + " has no folder \"" + path + "\"");
        for (Map<String, String> r : t.rows)
            if (Store.value(r, "agt_id").equals(agent) && Store.value(r, "parent").equals(path) && !path.equals(r.get("path")))
                rows.add(r);
        Store.write(x, t.path(), rows);
    }

    /** The history rows of the nameSpace's history table that pass the Condition in the range. */
    private void history(AgentStandIn.Req q, AgentStandIn.Xml x) throws AgentStandIn.Refused
    {
        String from = q.param("startDateTime") == null ? "" : q.param("startDateTime");
        String to = q.param("endDateTime") == null ? "9999" : q.param("endDateTime");
        boolean any = false;
        for (Store.Table t : tables(q, "GetHistory"))
        {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> r : Store.filter(t.rows, q.all("Condition")))
            {
                String time = Store.value(r, t.a("time"));
                if (time.compareTo(from) >= 0 && time.compareTo(to) <= 0)
                    rows.add(r);
            }
            rows.sort(Store.by(t.a("time")));
            Store.write(x, t.path(), rows);
            any = true;
        }
        if (!any)
            throw new AgentStandIn.Refused("No history is kept for name space \"" + q.nameSpace + "\"");
    }

    /**
     * The five-layer storage model of a system (obj_type 3) or of one of its volumes (5), by the
     * row key: each volume on a plex of its own, the plexes on the system's extent pool, the pool
     * made of one extent of each drive of the system, each extent on its drive.
     */
    private void topology(AgentStandIn.Req q, AgentStandIn.Xml x) throws AgentStandIn.Refused
    {
        String type = q.param("obj_type");
        if (!"3".equals(type) && !"5".equals(type))
            throw new AgentStandIn.Refused("No topology is kept for object type " + type);
        Map<String, String> object = row(store.table("SpaceNet", "objType", type), q.param("obj_id"));
        Map<String, String> system = row(store.table("SpaceNet", "name", "systems"), object.get("sys_id"));
        List<Map<String, String>> volumes = type.equals("3") ? onSystem("volumes", system) : Arrays.asList(object);
        List<Map<String, String>> drives = onSystem("drives", system);
        String pool = system.get("sys_name") + "-pool";
        x.open("FiveLayerModel").open("Entities").open("StorageVolumes");
        for (Map<String, String> v : volumes)
            x.leaf("StorageVolume", "name", v.get("vol_name"), "mountPoint", v.get("vol_name"),
                    "totalBytes", Store.value(v, "vol_tot_byt"), "usedBytes", Store.value(v, "vol_used_byt"));
        x.close("StorageVolumes").open("Plexes");
        for (Map<String, String> v : volumes)
            x.leaf("Plex", "name", "plex" + v.get("vol_id"), "totalBytes", Store.value(v, "vol_tot_byt"),
                    "usedBytes", Store.value(v, "vol_used_byt"));
        x.close("Plexes").open("ExtentPools").leaf("ExtentPool", "name", pool, "totalBytes",
                Store.format(Store.sum(drives, "drv_tot_byt")), "usedBytes", Store.format(Store.sum(drives, "drv_used_byt")));
        x.close("ExtentPools").open("DriveExtents");
        for (Map<String, String> d : drives)
            x.leaf("DriveExtent", "name", d.get("drv_name") + "-ext", "totalBytes", Store.value(d, "drv_tot_byt"),
                    "usedBytes", Store.value(d, "drv_used_byt"));
        x.close("DriveExtents").open("PhysicalDrives");
        for (Map<String, String> d : drives)
            x.leaf("PhysicalDrive", "name", d.get("drv_name"), "totalBytes", Store.value(d, "drv_tot_byt"),
                    "usedBytes", Store.value(d, "drv_used_byt"), "deviceType", Store.value(d, "devtype_name"),
                    "model", Store.value(d, "drv_model"), "manufacturer", Store.value(d, "drv_manufacturer"));
        x.close("PhysicalDrives").close("Entities").open("Associations").open("StorageVolumePlexAssociations");
        for (Map<String, String> v : volumes)
            assoc(x, "StorageVolume", v.get("vol_name"), "Plex", "plex" + v.get("vol_id"));
        x.close("StorageVolumePlexAssociations").open("PlexExtentPoolAssociations");
        for (Map<String, String> v : volumes)
            assoc(x, "Plex", "plex" + v.get("vol_id"), "ExtentPool", pool);
        x.close("PlexExtentPoolAssociations").open("ExtentPoolDriveExtentAssociations");
        for (Map<String, String> d : drives)
            assoc(x, "ExtentPool", pool, "DriveExtent", d.get("drv_name") + "-ext");
        x.close("ExtentPoolDriveExtentAssociations").open("DriveExtentPhysicalDriveAssociations");
        for (Map<String, String> d : drives)
            assoc(x, "DriveExtent", d.get("drv_name") + "-ext", "PhysicalDrive", d.get("drv_name"));
        x.close("DriveExtentPhysicalDriveAssociations").close("Associations").close("FiveLayerModel");
    }

    private List<Map<String, String>> onSystem(String table, Map<String, String> system)
    {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> r : store.table("SpaceNet", "name", table).rows)
            if (Store.value(r, "sys_id").equals(system.get("sys_id")))
                rows.add(r);
        return rows;
    }

    /** An association: the upper layer's entity first, then the lower one's. */
    private static void assoc(AgentStandIn.Xml x, String upper, String upperName, String lower, String lowerName)
    {
        x.open(upper + lower + "Assoc").leaf(upper + "Ref", "name", upperName).leaf(lower + "Ref", "name", lowerName)
                .close(upper + lower + "Assoc");
    }

    /**
     * The proactivity calls: script lists and scripts per platform (filtered by the Condition),
     * saving and deleting scripts, the agents of systems (from the agents table), and saving or
     * submitting an action (a new action record, with an item per group member).
     */
    void proactivity(AgentStandIn.Req q, AgentStandIn.Xml x, String part) throws Exception
    {
        Store.Table scripts = store.table(part, "name", "scripts");
        if (q.name.equals("GetAgentInfo"))
            agentInfo(q, x, part);
        else if (q.name.equals("SaveActionScripts") || q.name.equals("DeleteActionScript"))
            saveScripts(q, scripts);
        else if (q.name.equals("SaveAction") || q.name.equals("SubmitAction"))
            action(q, x, part);
        else
        {
            Map<String, List<Map<String, String>>> byPlatform = new LinkedHashMap<>();
            for (Map<String, String> r : Store.filter(scripts.rows, q.all("Condition")))
                byPlatform.computeIfAbsent(Store.value(r, "ostype"), k -> new ArrayList<>()).add(r);
            boolean bodies = !q.name.equals("GetActionScriptList");
            for (Map.Entry<String, List<Map<String, String>>> p : byPlatform.entrySet())
            {
                x.open("Platform", "osType", p.getKey(), "ostype", p.getKey());
                for (Map<String, String> r : p.getValue())
                {
                    boolean job = r.containsKey("jobcontrol");
                    String tag = job ? "JobControlScript" : "ObjectControlScript";
                    x.open(tag, "name", Store.value(r, job ? "jobcontrol" : "objectcontrol"), "type", Store.value(r, "type"));
                    x.text(bodies ? Store.value(r, "text") : "").close(tag);
                }
                x.close("Platform");
            }
        }
    }

    /** The agent of each system in the sys_id list that has one (deleted agents left out). */
    private void agentInfo(AgentStandIn.Req q, AgentStandIn.Xml x, String part) throws AgentStandIn.Refused
    {
        Store.Table agents = store.table(part, "name", "agents");
        if (agents == null)
            throw new AgentStandIn.Refused("No agents are known to this server");
        List<String> systems = q.params("sys_id");
        for (Map<String, String> a : agents.rows)
            if (systems.contains(Store.value(a, "sys_id")) && !"Y".equals(a.get("agt_isdel")))
                x.leaf("Record", "agentId", a.get("agt_id"), "agentHost", a.get("agt_host"), "agentPort", a.get("agt_port"),
                        "agentType", a.get("os_name"), "systemName", a.get("sys_name"), "systemId", a.get("sys_id"));
    }

    /**
     * Each script of the "script" lists, for the OS type: its name, its job or object control
     * text and the object card's type. Saving replaces a script of the same OS type, kind, name
     * and type; deleting removes it.
     */
    private static void saveScripts(AgentStandIn.Req q, Store.Table scripts) throws AgentStandIn.Refused
    {
        String ostype = q.param("ostype");
        for (Element list : AgentStandIn.children(q.method, "MethodParameter"))
        {
            if (!list.getAttribute("name").equals("script"))
                continue;
            Map<String, String> r = new LinkedHashMap<>();
            r.put("ostype", ostype);
            String name = "", text = "", kind = null;
            for (Element p : AgentStandIn.children(list, "MethodParameter"))
            {
                String n = p.getAttribute("name");
                if (n.equals("scriptname"))
                    name = AgentStandIn.text(p);
                else if (n.equals("jobcontrol") || n.equals("objectcontrol"))
                {
                    kind = n;
                    text = p.getTextContent();
                }
                else
                    r.put(n, AgentStandIn.text(p));
            }
            if (kind == null || name.length() == 0)
                throw new AgentStandIn.Refused("A script needs a scriptname and its jobcontrol or objectcontrol text");
            final String k = kind, named = name;
            boolean removed = scripts.rows.removeIf(o -> named.equals(o.get(k)) && ostype.equalsIgnoreCase(o.get("ostype"))
                    && Store.value(o, "type").equals(Store.value(r, "type")));
            if (q.name.equals("DeleteActionScript"))
            {
                if (!removed)
                    throw new AgentStandIn.Refused("No " + ostype + " script \"" + name + "\" to delete");
                continue;
            }
            r.put(kind, name);
            r.put("text", text);
            scripts.rows.add(r);
        }
    }

    /**
     * A new action record from the request's parameters (no password kept): its status says
     * whether it was saved or submitted, its system is the agent's; each group member becomes an
     * action record item.
     */
    private void action(AgentStandIn.Req q, AgentStandIn.Xml x, String part)
    {
        Store.Table actions = store.table(part, "name", "actions");
        Store.Table items = store.table(part, "name", "actionitems");
        Store.Table agents = store.table(part, "name", "agents");
        String status = q.name.equals("SubmitAction") ? "Submitted" : "Saved";
        String date = Store.now();
        Map<String, String> a = new LinkedHashMap<>();
        a.put(actions.a("key"), actions.nextKey());
        a.putAll(values(q, actions));
        a.remove("syspwd");
        a.remove("actionid");
        a.remove("group");
        a.put("act_status", status);
        a.put("act_date", date);
        Map<String, String> agent = agents == null ? null : agents.find(q.param("agentid"));
        if (agent != null)
            a.put("sys_name", agent.get("sys_name"));
        actions.rows.add(a);
        for (String member : items == null ? new ArrayList<String>() : q.params("groupmember"))
        {
            Map<String, String> i = new LinkedHashMap<>();
            i.put(items.a("key"), items.nextKey());
            i.put("act_id", a.get(actions.a("key")));
            i.put("act_item_obj", member);
            i.put("act_item_result", status);
            i.put("act_date", date);
            items.rows.add(i);
        }
        x.leaf("SubmittedAction", "id", a.get(actions.a("key")));
    }
}
