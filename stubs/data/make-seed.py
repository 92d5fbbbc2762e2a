#!/usr/bin/env python3
"""Stand-in for the agent servers that cannot be had here (a replacement, not the real data):
writes stubs/data/agent-seed.xml, the records the agent stand-in (standin.AgentStandIn) starts with.

The records are a small, consistent made-up site: volumes and the data sets on them, pools, tapes,
HSM activity and a pool budget for the mainframe agent; systems, agents, drives, volumes, files,
accounts, groups, policies and the rest for the distributed server. Element tags and attribute names
come from the modules' XML metadata (Table elementPath, Column dataBaseName): every column of every
table that a record kind feeds is filled, from the values below or, where none is given, from the
column's data type. Run from the project root after the metadata changes: python3 stubs/data/make-seed.py
"""
import glob, os, sys, xml.etree.ElementTree as ET
from xml.sax.saxutils import quoteattr, escape

ROOT = sys.argv[1] if len(sys.argv) > 1 else "."
SF_META = glob.glob(os.path.join(ROOT, "004_spacefinder/src/main/resources/com/pelmelio/spacefinder/ui/metadata/*.xml"))
SN_META = glob.glob(os.path.join(ROOT, "005_spacenet/src/main/resources/com/pelmelio/spacenet/ui/*tables*.xml"))
DAYS = ["2024-05-%02d" % d for d in range(1, 8)]


def metadata(files):
    """Column data types, and per record tag (and per table name) the columns of the tables."""
    types, cols, ext = {}, {}, []
    for f in files:
        for e in ET.parse(f).getroot().iter():
            if e.tag == "Column":
                types[e.get("dataBaseName")] = e.get("dataType")
            elif e.tag in ("Table", "ExtensionTable"):
                tag = e.get("elementPath").split(",")[-1]
                names = cols.setdefault(tag, [])
                own = cols.setdefault(e.get("name"), [])
                if e.tag == "ExtensionTable":
                    ext.append((tag, e.get("referenceToTableToExtend")))
                for c in e.iter("TableColumn"):
                    for n in (c.get("dbName"), c.get("deriveDbName")):
                        for l in (names, own):
                            if n and n not in l:
                                l.append(n)
    for tag, ref in ext:                       # an extension table reads its base table's columns
        cols[tag] += [n for n in cols.get(ref, []) if n not in cols[tag]]
    return types, cols


def fill(row, tag, i, types, cols, tables=None):
    """Every column of the tag (or of the tables), from the row or else a value of its type."""
    out = dict(row)
    for n in sum((cols.get(t, []) for t in tables), []) if tables else cols.get(tag, []):
        if n in out or n in ("numRecords", "label", "metric"):
            continue
        t = types.get(n, "String")
        out[n] = {"long": str(10 * (i + 1)), "int": str(i + 1), "double": "%.1f" % (100.0 * (i + 1)),
                  "Percent": str(20 + 7 * i), "SearchPercent": "100", "boolean": "N",
                  "TCDate": DAYS[i % 7], "TCDateTime": DAYS[i % 7] + " 02:00:00"}.get(t, "%s%d" % (n.upper(), i + 1))
    return out


def rows(tag, records, types, cols, tables=None):
    """A record per row: a value None leaves the column out, "#children" is the record's child elements."""
    out = []
    for i, r in enumerate(records):
        f = fill(r, tag, i, types, cols, tables)
        kids, a = f.pop("#children", ""), "".join(" %s=%s" % (k, quoteattr(str(v))) for k, v in f.items() if v is not None)
        out.append("<%s%s>%s</%s>" % (tag, a, kids, tag) if kids else "<%s%s/>" % (tag, a))
    return "".join(out)


def table(attrs, body, summaries=""):
    return "<Table%s>%s%s</Table>\n" % ("".join(" %s=%s" % (k, quoteattr(v)) for k, v in attrs.items()), summaries, body)


def summary(path, by="", key="name", count="numRecords", sum_="", **more):
    a = dict(path=path, by=by, key=key if by else "", count=count, sum=sum_, **more)
    return "<Summary%s/>" % "".join(" %s=%s" % (k, quoteattr(v)) for k, v in a.items() if v)


def spacefinder():
    types, cols = metadata(SF_META)
    R = lambda tag, recs, tables=None: rows(tag, recs, types, cols, tables)
    groups = {"SGPROD": "POOLPRD", "SGSYS": "POOLSYS", "SGWORK": "POOLWRK"}
    vols = [("PRD001", "SGPROD", 8514, 6120), ("PRD002", "SGPROD", 8514, 3310), ("PRD003", "SGPROD", 27246, 20110),
            ("SYS001", "SGSYS", 2838, 2400), ("SYS002", "SGSYS", 2838, 950), ("WRK001", "SGWORK", 8514, 700)]
    dsets = [("PROD.PAYROLL.MASTER", "PRD001", "PS", "LPPROD", 1200, 1100), ("PROD.PAYROLL.HISTORY", "PRD001", "PS", "LPPROD", 2400, 2300),
             ("PROD.ORDERS.KSDS", "PRD002", "VS", "LPPROD", 1800, 1500), ("PROD.ORDERS.KSDS", "PRD003", "VS", "LPPROD", 900, 600),
             ("PROD.LOADLIB", "PRD003", "PO", "LPPROD", 300, 220), ("SYS1.LINKLIB", "SYS001", "PO", "LPSYS", 900, 870),
             ("SYS1.PROCLIB", "SYS001", "PO", "LPSYS", 150, 90), ("SYS2.LOGREC", "SYS002", "PS", "LPSYS", 600, 120),
             ("TEST.WORK.TEMP01", "WRK001", "PS", "LPTEST", 450, 30), ("TEST.SORT.OUTPUT", "WRK001", "PS", "LPTEST", 250, 240)]
    named = len(dsets)
    # 180 more volumes in each group with a data set on each, so that the volume and data set views span 500-row pages
    for n in range(101, 281):
        for g, pre, hlq, lp in (("SGPROD", "PRD", "PROD", "LPPROD"), ("SGSYS", "SYS", "SYS2", "LPSYS"), ("SGWORK", "WRK", "TEST", "LPTEST")):
            cap = (2838, 8514, 27246)[n % 3]
            alloc = cap * (20 + 7 * n % 75) // 100
            vols.append((pre + str(n), g, cap, alloc))
            dsets.append(("%s.APPL%d.DATA" % (hlq, n), pre + str(n), ("PS", "PO", "VS")[n % 3], lp, alloc // 2, alloc * 2 // 5))
    volume, dataset = [], []
    for i, (v, g, cap, alloc) in enumerate(vols):
        on = [d for d in dsets if d[1] == v]
        volume.append(dict(vol=v, addr="%04X" % (0x0A80 + i), devnam="3390-27" if cap > 20000 else "3390-9" if cap > 5000 else "3390-3",
                           group=g, vpname=groups[g], status="ONLINE", used=alloc, use="STORAGE" if g != "SGSYS" else "PRIVATE",
                           sms="Y" if g != "SGSYS" else "N", cap=cap, alloc=alloc, free=cap - alloc,
                           pctfree=round(100.0 * (cap - alloc) / cap, 1), ndsn=len(on), esname="SYSDA" if g != "SGPROD" else "PRODDA",
                           frext=3 + i % 6, lgfree=round((cap - alloc) * 0.6, 1), frdscb=120 - 9 * (i % 6), cuid="CU%02d" % (i // 2),
                           ssid="%04X" % (0x1000 + i // 2), serial="SN7%05d" % (4711 + i), iosec=round(12.5 * (i % 6 + 1), 1),
                           resptm=round(1.1 + 0.3 * (i % 6), 2), iosqtm=round(0.1 * (i % 6), 2), pendtm=0.2, conntm=round(0.6 + 0.1 * (i % 6), 2), disctm=0.3))
    seq = {}
    for i, (n, v, org, lp, alloc, used) in enumerate(dsets):
        seq[n] = seq.get(n, 0) + 1
        g = next(x[1] for x in vols if x[0] == v)
        dataset.append(dict(name=n, vol=v, volsq=seq[n], org=org, recfm={"PS": "FB", "PO": "U", "VS": ""}[org],
                            lrecl={"PS": 80, "PO": 0, "VS": 4089}[org], blksz={"PS": 27920, "PO": 32760, "VS": 4096}[org],
                            sms="Y" if g != "SGSYS" else "N", strgp=g if g != "SGSYS" else "", lpoolv=groups[g],
                            stgcl="SCPROD" if g == "SGPROD" else "SCSTD", mgtcl="MCPROD" if g == "SGPROD" else "MCSTD",
                            datcl="DCVSAM" if org == "VS" else "DCSEQ", alloc=alloc, used=used, pctused=round(100.0 * used / alloc, 1),
                            ext=1 + i % 4, crdt=DAYS[i % 3], refdt=DAYS[3 + i % 4], expdt="2025-12-31", lpool=lp,
                            candvl="Y" if lp == "LPTEST" else "N"))
    pools_v = []
    for g, p in groups.items():
        vs = [v for v in volume if v["group"] == g]
        cap, alloc = sum(v["cap"] for v in vs), sum(v["alloc"] for v in vs)
        # a storage group (type S) is named by its group: its Zoom Volume finds the volumes of that group
        pools_v.append(dict(name=g if g != "SGSYS" else p, devtyp="S" if g != "SGSYS" else "V", nvol=len(vs), ndsn=sum(v["ndsn"] for v in vs), cap=cap,
                            alloc=alloc, used=alloc, free=cap - alloc, pctfree=round(100.0 * (cap - alloc) / cap, 1),
                            pctused=round(100.0 * alloc / cap, 1)))
    pools_d = []
    for lp, share in (("LPPROD", 0.55), ("LPSYS", 0.66), ("LPTEST", 0.12)):
        ds = [d for d in dataset if d["lpool"] == lp]
        alloc, used = sum(d["alloc"] for d in ds), sum(d["used"] for d in ds)
        cap = round(alloc / share)
        pools_d.append(dict(name=lp, devtyp="L", ndsn=len(ds), nvol=len({d["vol"] for d in ds}), cap=cap, alloc=alloc, used=used,
                            free=cap - alloc, pctused=round(100.0 * alloc / cap, 1), pctfree=round(100.0 * (cap - alloc) / cap, 1)))
    tapes = [dict(vol="T%05d" % (i + 1), media="3592" if i < 3 else "3590", status="MASTER" if i != 4 else "SCRATCH",
                  vpname="TAPEPOOL1" if i < 3 else "TAPEPOOL2", loc="ATL1" if i % 2 == 0 else "VAULT", owner="HSM" if i < 2 else "PROD",
                  ndsn=[2, 1, 2, 1, 0][i], cap=300000, used=[120000, 80000, 250000, 40000, 0][i], pctused=[40, 26.7, 83.3, 13.3, 0][i],
                  crdt=DAYS[i], expdt="2026-05-%02d" % (i + 1), lastuse=DAYS[6 - i], htyp=["M", "B", "", "D", ""][i]) for i in range(5)]
    tdsets = [dict(name=n, vol=v, fileseq=s, job=j, size=z, crdt=DAYS[i], expdt="2026-01-01", htyp=h) for i, (n, v, s, j, z, h) in
              enumerate([("HSM.HMIGTAPE.DATASET", "T00001", 1, "DFHSM", 60000, "M"), ("HSM.HMIGTAPE.DATASET", "T00001", 2, "DFHSM", 60000, "M"),
                         ("HSM.BACKTAPE.DATASET", "T00002", 1, "DFHSM", 80000, "B"), ("PROD.ARCHIVE.G0001V00", "T00003", 1, "PRODARC", 150000, ""),
                         ("PROD.ARCHIVE.G0002V00", "T00003", 2, "PRODARC", 100000, ""), ("PROD.DUMP.WEEKLY", "T00004", 1, "DUMPJOB", 40000, "D")])]
    # HSM activity: vtype 1 counts work done (errors empty), vtype 6 errors (errors the count); vhour 25 is a day's total, 24 the
    # month's, 26 a job's or pool's detail; type is the function (1-2 migrate, 3-5 recall, 7-8 backup).
    hsum, hsub, hdet = [], {"Job": [], "LogicalPool": [], "Dataset": [], "Error": []}, {"": [], "Dataset": [], "Job": [], "Error": [], "LogicalPool": []}
    jobs = (("PAYROLL1", "LPPROD", "PROD.PAYROLL.MASTER", 3, "recall"), ("NIGHTLY", "LPSYS", "SYS2.LOGREC", 1, "migrate"),
            ("SORTJOB", "LPTEST", "TEST.SORT.OUTPUT", 7, "backup"))
    for d, day in enumerate(DAYS[4:]):
        for h in ("25", "02", "14"):
            n = (6 + d) * (4 if h == "25" else 1)
            hsum.append(dict(vdate=day, vtype="1", vhour=h, vkey="", reas="0", nds=n, sizekb=n * 2048, errors="", rc="0", rcallcnt=n // 3))
            hsum.append(dict(vdate=day, vtype="6", vhour=h, vkey="", reas="0" if d != 1 else "ENQ FAILED", nds=d, sizekb=d * 512, errors=d,
                             rc="8" if d else "0", rcallcnt=0))
        for j, (job, lp, dsn, typ, stat) in enumerate(jobs):
            base = dict(vdate=day, vtype="1", vhour="25", reas="0", nds=2 + j, sizekb=(2 + j) * 1024, errors="", rc="0", rcallcnt=1 if stat == "recall" else 0)
            hsub["Job"].append(dict(base, vkey=job))
            hsub["LogicalPool"].append(dict(base, vkey=lp))
            hsub["Dataset"].append(dict(base, vkey=dsn, nds=1 + j))
            for sub in hdet:
                if sub != "Error":
                    hdet[sub].append(dict(dsn=dsn, vdate=day, time="%02d:%02d:00" % (1 + j, 10 * d), type=typ, stat=stat, jbn=job,
                                          vkey=job if sub == "Job" else lp if sub == "LogicalPool" else dsn, vhour="26" if sub in ("Job", "LogicalPool") else "%02d" % (1 + j),
                                          vtype="1", sizekb=(2 + j) * 1024, rc="0", reas="0", errorid="", ver=1, rcallcnt=1 + d if stat == "recall" else 0))
        hsub["Error"].append(dict(vdate=day, vtype="6", vhour="25", vkey="", nds=1, sizekb=512, errors=1, rc="4" if d == 1 else "8",
                                  reas="ENQ FAILED" if d == 1 else "NO SPACE", rcallcnt=0))
        for sub in hdet:
            hdet[sub].append(dict(dsn="PROD.ORDERS.KSDS", vdate=day, time="03:%02d:00" % (5 * d), type=7 if d != 2 else 1, stat="error", jbn="NIGHTLY",
                                  vkey="NIGHTLY" if sub == "Job" else "LPPROD" if sub == "LogicalPool" else "", vhour="26" if sub in ("Job", "LogicalPool") else "03",
                                  vtype="6", sizekb=900, rc="4" if d == 1 else "8", reas="ENQ FAILED" if d == 1 else "NO SPACE", errorid="ARC%04dI" % (1000 + d),
                                  ver=1, rcallcnt=0))
    hsum += [dict(r, vhour="24", vdate=DAYS[0][:8] + "01", nds=r["nds"] * 30, sizekb=r["sizekb"] * 30) for r in hsum[:2]]
    bcds = [dict(dsn=d["name"], adsn="HSM.BACK.T%02d%s" % (i, d["name"][:8].replace(".", "")), ver=v, bkdate=DAYS[i % 7], sizekb=int(d["used"]) * 1024 // 2,
                 strgp=d["strgp"], mgtcl=d["mgtcl"], type=7, stat="backup") for i, d in enumerate(dataset[:5]) for v in (1, 2)]
    mcds = [dict(dsn=d["name"], hsmlvl=1 + i % 2, migdate=DAYS[i % 7], rcallcnt=i % 3, trm_tot=d["alloc"], trm_l0=0, trm_l1=d["alloc"] if i % 2 == 0 else 0,
                 trm_l2=d["alloc"] if i % 2 else 0, trm_mig=d["alloc"], trm_rcl=d["alloc"] * (i % 3), strgp=d["strgp"], mgtcl=d["mgtcl"], cost=round(0.02 * d["alloc"], 2),
                 type=1 if i % 3 == 0 else 3, stat="migrate" if i % 3 == 0 else "recall", sizekb=int(d["alloc"]) * 1024) for i, d in enumerate(dataset[5:named])]
    mcds_days = [dict(vdate=day, nds=4 + d, rcallcnt=2 + d, bytes=(4 + d) * 1048576, tracks=(4 + d) * 15) for d, day in enumerate(DAYS[2:])]
    mcds_vols = [dict(vol=t["vol"], vdate=DAYS[i], nds=t["ndsn"], bytes=t["used"] * 1048576, tracks=t["ndsn"] * 30) for i, t in enumerate(tapes[:3])]
    hist_v = [dict(p, historyDT="%s 23:00:00" % day, alloc=round(p["alloc"] * (0.9 + 0.02 * d), 1)) for p in pools_v for d, day in enumerate(DAYS)]
    hist_d = [dict(p, historyDT="%s 23:00:00" % day, alloc=round(p["alloc"] * (0.9 + 0.02 * d), 1)) for p in pools_d for d, day in enumerate(DAYS)]
    budget = [dict(name="LPPROD", high=80, low=20), dict(name="LPSYS", high=90, low=30), dict(name="LPTEST", high=70, low=10)]
    hist_t = [dict(b, cap=p["cap"], alloc=round(p["alloc"] * (0.9 + 0.02 * d), 1), historyDT="%s 23:00:00" % day,
                   pctused=round(100 * p["alloc"] * (0.9 + 0.02 * d) / p["cap"], 1), status="ok")
              for b, p in zip(budget, pools_d) for d, day in enumerate(DAYS)]
    hdr = lambda ver: '<Header buildno="SF210%s" recdt="2024-05-07 02:00:00" relno="2.1" ver="%s"/>' % (ver, ver)
    dbs = [("STORDATA", "SF.PROD.STORDATA"), ("STORTAPE", "SF.PROD.STORTAPE"), ("HSM_ACTIVITY", "SF.PROD.HSMACT"),
           ("BCDS", "HSM.BCDS"), ("MCDS", "HSM.MCDS"), ("HISTORY", "SF.PROD.HISTORY")]
    out = ['<Agent product="TSF" version="2.1" agent="mainframe storage agent stand-in"/>',
           '<Host><OperatingSystem name="z/OS 02.05.00"/><Processor name="CPU1" model="3906-M04" domain="SYSA" serialNumber="0B47F7" '
           'smsControlled="Y" manufacturer="IBM" type="3906"/></Host>\n']
    out += ['<Database member="PROD" parmlib="SYS1.PARMLIB" formatDB="%s" datasetName="%s" clusterDB="false" clusterGroup="">%s</Database>\n'
            % (f, n, hdr(i + 1)) for i, (f, n) in enumerate(dbs)]
    ds = dict(sum_="alloc used", percent="pctused:used:alloc", share="pcttotal:alloc")
    dsum = [summary("GeneralSummary", **ds), summary("StorageGroup", "strgp", **ds), summary("VolumePool", "lpoolv", **ds),
            summary("StorageClass", "stgcl", **ds), summary("DataClass", "datcl", **ds), summary("ManagementClass", "mgtcl", **ds),
            summary("OrgSummary", "org", countIf="smsControl:sms:Y nonsmsControl:sms:N", **ds)]
    vs = dict(sum_="cap alloc used free ndsn nvol iosec", percent="pctfree:free:cap pctused:alloc:cap")
    ts = dict(sum_="cap used ndsn", percent="pctused:used:cap")
    T = lambda db, comp, sub, key, recs, sums="", tables=None, **a: table(dict(db=db, component=comp, subComponent=sub, path=comp, key=key, **a),
                                                                        R(comp, recs, tables), "".join(sums))
    out.append(T("STORDATA", "Volume", "", "vol", volume, [summary("GeneralSummary", **vs), summary("StorageGroup", "group", **vs), summary("VolumePool", "vpname", **vs)], total="totalVolumeRecords"))
    out.append(T("STORDATA", "Dataset", "", "name", dataset, dsum, total="totalDatasetRecords"))
    out.append(T("STORDATA", "Pool", "Volume", "name", pools_v, [summary("GeneralSummary", **vs)], ["SFinder_Pool-Utilization", "TFinder_Volume-Pools"], name="volumepools", total="totalPoolRecords"))
    out.append(T("STORDATA", "Pool", "Dataset", "name", pools_d, [summary("GeneralSummary", **vs)], ["DFinder_Pool-Utilization", "Dataset-Pools", "TFinder_Logical-Pool"], name="datasetpools", total="totalPoolRecords"))
    out.append(T("STORTAPE", "TapeVolume", "", "vol", tapes, [summary("GeneralSummary", **ts), summary("VolumePool", "vpname", **ts), summary("MediaSummary", "media", **ts)], total="totalTapeRecords"))
    out.append(T("STORTAPE", "TapeDataset", "", "name", tdsets, [summary("GeneralSummary", sum_="size")]))
    out.append(T("HSM_ACTIVITY", "HSMSummaryDataset", "", "vdate", hsum + hsub["Dataset"]))
    for sub, recs in hsub.items():
        out.append(T("HSM_ACTIVITY", "HSMSummaryDataset", sub, "vdate", recs))
    for sub, recs in hdet.items():    # a summary request also gets each data set's totals (most and largest)
        out.append(T("HSM_ACTIVITY", "HSMDetailDataset", sub, "dsn", recs, [summary("Statistic", "stat", key="type", sum_="sizekb")] +
                     ([summary("HSMDetailDataset", "dsn", key="dsn", count="ver", sum_="sizekb rcallcnt")] if sub == "" else []) +
                     ([summary("HSMDetailDataset", "errorid", key="errorid", keep="rc reas")] if sub == "Error" else [])))
    out.append(T("BCDS", "BCDSDetailDataset", "", "adsn", bcds, [summary("Statistic", "stat", key="type", sum_="sizekb")]))
    out.append(T("BCDS", "BCDSDetailDatasetVersion", "", "adsn", bcds))
    out.append(T("MCDS", "MCDSDetailDataset", "", "dsn", mcds, [summary("Statistic", "stat", key="type", sum_="sizekb")]))
    out.append(T("MCDS", "MCDSSummaryDataset", "", "vdate", mcds_days))
    out.append(T("MCDS", "MCDSSummaryVolume", "", "vol", mcds_vols))
    for sub, recs, tabs in (("Volume", hist_v, ["SFinder_Pool-Utilization_History", "TFinder_Volume-Pools_History"]),
                            ("Dataset", hist_d, ["DFinder_Pool-Utilization_History", "Dataset-Pools_History"]), ("Threshold", hist_t, ["DFinder_Threshold_History"])):
        out.append(table(dict(db="HISTORY", history="Pool", subComponent=sub, path="Pool", key="name", time="historyDT"), R("Pool", recs, tabs)))
    out.append(table(dict(pds="SYS1.PARMLIB", member="BUDGET01", path="LogicalPool Pool", key="name", usage="datasetpools"),
                     R("Pool", budget, ["DFinder_Threshold"]), summary("Metric", "status", key="metric", sum_="alloc")))
    out.append(scripts([("zos", [("DEFAULT", "//SFJOB    JOB (ACCT),'STAND-IN',CLASS=A,MSGCLASS=X\n//STEP1    EXEC PGM=IDCAMS\n//SYSPRINT DD SYSOUT=*\n//SYSIN    DD *\n")],
                          [("storage_object_dasd-vs", "DELETE", "  DELETE '<&DSNAME>' PURGE\n"),
                           ("storage_object_dasd-vs", "LISTCAT", "  LISTCAT ENTRIES('<&DSNAME>') ALL\n"),
                           ("storage_object_dasd-vol", "LISTVOLUME", "  LISTCAT VOLUME(<&VOLSER>)\n")])])
               + table(dict(name="actions", key="act_id", path="Action"), ""))
    return "<SpaceFinder>\n%s</SpaceFinder>\n" % "".join(out)


def scripts(ostype_scripts):
    """Proactivity scripts: per platform (OS type) job control cards (headers) and object control cards of a storage object
    type, whose <&KEYWORD>s the client fills from the selected rows (the TableKeywords of the modules' metadata)."""
    s = []
    for ostype, jobs, objects in ostype_scripts:
        s += [dict(ostype=ostype, jobcontrol=n, text=t) for n, t in jobs]
        s += [dict(ostype=ostype, type=ty, objectcontrol=n, text=t) for ty, n, t in objects]
    body = "".join("<Script%s/>" % "".join(" %s=%s" % (k, quoteattr(v)) for k, v in r.items()) for r in s)
    return table(dict(name="scripts", path="Script"), body)


def spacenet():
    types, cols = metadata(SN_META)
    R = lambda tag, recs: rows(tag, recs, types, cols)
    P = "SpaceNet_"
    # system ids 6-9 (agent 5 is a deleted one): TopologyGraphMain on its own asks for system 9
    systems = [dict(sys_id=i + 6, sys_name=n, dom_name=d, os_name=o, sys_ip="10.0.0.%d" % (11 + i), agt_id=i + 6) for i, (n, d, o) in
               enumerate((("fileserv1", "CORP", "Linux"), ("dbhost2", "CORP", "Solaris"), ("winsrv3", "CORP", "Windows"), ("labnas4", "LAB", "Linux")))]
    vols = []
    for s in systems:
        for j, (fs, mount, tot, used) in enumerate((("ext4", "/", 200, 120), ("xfs", "/data", 2000, 1500)) if s["os_name"] != "Windows" else
                                                   (("NTFS", "C:\\", 250, 180), ("NTFS", "D:\\", 1000, 300))):
            g = 1073741824
            vols.append(dict(vol_id=len(vols) + 1, vol_name=mount, sys_id=s["sys_id"], sys_name=s["sys_name"], fs_name=fs, vol_isnet="N",
                             vol_tot_byt=tot * g, vol_used_byt=used * g, vol_free_byt=(tot - used) * g, vol_perc_used=round(100.0 * used / tot, 1)))
    drives = [dict(drv_id=i + 1, drv_name="disk%d" % i, sys_id=s["sys_id"], sys_name=s["sys_name"], devtype_name="SCSI" if i % 2 else "SATA",
                   drv_manufacturer=["Seagate", "Hitachi", "Western Digital", "Seagate"][i], drv_model="M%d" % (100 + i),
                   drv_tot_byt=sum(v["vol_tot_byt"] for v in vols if v["sys_id"] == s["sys_id"]),
                   drv_used_byt=sum(v["vol_used_byt"] for v in vols if v["sys_id"] == s["sys_id"])) for i, s in enumerate(systems)]
    for d in drives:
        d.update(drv_free_byt=d["drv_tot_byt"] - d["drv_used_byt"], drv_perc_used=round(100.0 * d["drv_used_byt"] / d["drv_tot_byt"], 1))
    sep = lambda v: "\\" if v["vol_name"].endswith("\\") else "/"
    files = [dict(fil_id=i + 1, sys_id=v["sys_id"], sys_name=v["sys_name"], vol_id=v["vol_id"], vol_name=v["vol_name"], fil_name=n,
                  fil_path=(v["vol_name"].rstrip("/\\") + sep(v) + p) if p else v["vol_name"], fil_size_byt=z, fil_owner=o, fil_mod_date=DAYS[i % 7] + " 10:00:00", fil_acc_date=DAYS[6] + " 09:00:00", fil_isdir="N")
             for i, (v, n, p, z, o) in enumerate(((vols[1], "orders.db", "app", 52428800000, "oracle"), (vols[1], "backup.tar", "backup", 21474836480, "root"),
                                                 (vols[3], "redo01.log", "oradata", 1073741824, "oracle"), (vols[4], "pagefile.sys", "", 4294967296, "SYSTEM"),
                                                 (vols[5], "video.mp4", "users\\ann", 734003200, "ann"), (vols[7], "iso-images.zip", "share", 8589934592, "nobody")))]
    for s in systems:
        vs = [v for v in vols if v["sys_id"] == s["sys_id"]]
        tot, used = sum(v["vol_tot_byt"] for v in vs), sum(v["vol_used_byt"] for v in vs)
        s.update(num_drv=1, num_vol=len(vs), num_dir=120 * s["sys_id"], num_fil=sum(1 for f in files if f["sys_id"] == s["sys_id"]) + 1000 * s["sys_id"],
                 sys_tot_byt=tot, sys_used_byt=used, sys_free_byt=tot - used, sys_perc_used=round(100.0 * used / tot, 1), sys_last_scan=DAYS[6] + " 01:00:00")
    dirs = [dict(dir_id=i + 1, sys_id=v["sys_id"], sys_name=v["sys_name"], vol_name=v["vol_name"], dir_name=n, dir_path=v["vol_name"].rstrip("/\\") + sep(v) + n, dir_size=z, num_fil=k)
            for i, (v, n, z, k) in enumerate(((vols[1], "app", 53687091200, 14), (vols[1], "backup", 21474836480, 3), (vols[5], "users", 1073741824, 220)))]
    agents = [dict(agt_id=s["agt_id"], agt_host=s["sys_name"], agt_port=7437, agt_type=[2, 3, 1, 2][i], agt_sys=s["sys_name"], agt_active="Y", agt_isdel="N",
                   agt_snmp_port=161, agt_snmp_comm="public", agt_uid=0, agt_guid=0, agt_share_type=0, agt_sysaudit_schedtype="true", agt_sysaudit_hour=1,
                   agt_sysaudit_minute=0, agt_sysaudit_last=DAYS[6] + " 01:00:00", agt_filaudit_schedtype="false", agt_filaudit_hour=3, agt_filaudit_minute=30,
                   agt_filaudit_last=DAYS[5] + " 03:30:00", sys_id=s["sys_id"], sys_name=s["sys_name"], os_name=s["os_name"], dom_name=s["dom_name"],
                   drv_tot_byte=s["sys_tot_byt"]) for i, s in enumerate(systems)]
    agents.append(dict(agents[3], agt_id=5, agt_host="oldhost5", agt_sys="oldhost5", sys_id=0, sys_name="oldhost5", agt_active="N", agt_isdel="Y",
                       agt_sysaudit_last="2024-01-15 01:00:00"))
    fsys = [dict(fs_id=v["vol_id"], fs_name=v["fs_name"], fs_type=v["fs_name"], fs_path=v["vol_name"], agt_id=v["sys_id"], **{k: v[k] for k in v if k not in ("fs_name",)}) for v in vols]
    g = lambda *p: "<Condition>%s</Condition>" % "".join('<Predicate valueNameSpace="" valueName="%s" operator="%s" operand1="%s"/>' % x for x in p)
    groups = [dict(grp_id=1, grp_name="Linux systems", obj_type=3, grp_obj_type=3, acc_id="1", crit=g(("os_name", "equal", "Linux"))),
              dict(grp_id=2, grp_name="Full volumes", obj_type=5, grp_obj_type=5, acc_id="1", crit=g(("vol_perc_used", "greaterThan", "70"))),
              dict(grp_id=3, grp_name="Large files", obj_type=7, grp_obj_type=7, acc_id="2", crit=g(("fil_size_byt", "greaterThan", "5000000000")))]
    for x in groups:
        x.update({"#children": x.pop("crit"), "grp_criteria": None})
    derived = dict(atr_str=None, op_name=None, val_threadhold=None, pol_units=None)   # the client works these out from pol_criteria
    policies = [dict(pol_id=1, pol_name="Volume over 90%", obj_type=5, pol_obj_type=5, pol_criteria=g(("vol_perc_used", "greaterThan", "90")),
                     pol_mail_interval=1, pol_email="admin@example.invalid", pol_mail_subject="Volume almost full", pol_mail_body="A volume is over 90% used.",
                     pol_last_violated=DAYS[6] + " 04:00:00", pol_last_violated_su=DAYS[6] + " 04:00:00", pol_last_violated_lu="", **derived),
                dict(pol_id=2, pol_name="Huge files", obj_type=7, pol_obj_type=7, pol_criteria=g(("fil_size_byt", "greaterThan", "20000000000")),
                     pol_mail_interval=2, pol_email="admin@example.invalid", pol_mail_subject="Huge file", pol_mail_body="A file is over 20 GB.",
                     pol_last_violated=DAYS[5] + " 04:00:00", pol_last_violated_su=DAYS[5] + " 04:00:00", pol_last_violated_lu="", **derived)]
    sums = lambda by, n, cols_, pct="": summary(P + n, by, key=by, count=cols_[0], sum_=" ".join(cols_[1:]), percent=pct)
    hist = lambda recs: [dict({k: v for k, v in r.items() if k != "#children"}, hist_date="%s 23:00:00" % day) for r in recs for day in DAYS]
    out = ['<Agent product="SpaceNet" version="4.4" agent="distributed storage server stand-in"/>\n']
    T = lambda a, tag, recs, *s: table(dict(a, path=tag if tag == "Record" else P + tag), R(tag if tag == "Record" else P + tag, recs), "".join(s))
    out.append(T(dict(name="server", nameSpace="server"), "Record", [dict(server_version="4.4.0", server_hostname="localhost", server_java_version="17",
               server_os_arch="amd64", server_os="Linux", server_os_version="6.1", server_timezone="UTC", server_sql_db="spacenet", server_sql_user="snadmin",
               server_sql_host="localhost")]))
    out.append(T(dict(name="accounts", nameSpace="accounts", key="acc_id", user="acc_name", password="acc_pword", hidden="acc_pword"), "Administration_Accounts_Detail",
                 [dict(acc_id=1, acc_name="admin", acc_pword="admin", acc_email="admin@example.invalid", acc_super="true", acc_priv_agt=1, acc_priv_grp=1,
                       acc_priv_pol=1, acc_priv_fil=1, acc_priv_pro=1, acc_notify_agent="true", acc_notify_drive="true", acc_notify_volume="true", acc_onek_kb=2),
                  dict(acc_id=2, acc_name="operator", acc_pword="operator", acc_email="operator@example.invalid", acc_super="false", acc_priv_agt=0,
                       acc_priv_grp=1, acc_priv_pol=0, acc_priv_fil=1, acc_priv_pro=0, acc_notify_agent="false", acc_notify_drive="false",
                       acc_notify_volume="true", acc_onek_kb=2)],
                 summary(P + "Administration_Accounts_Detail_Summary", "acc_super", key="acc_super", count="num_acc", sum_="")))
    out.append(table(dict(name="acc_sys", nameSpace="associations", columns="acc_id sys_id", path="Link"),
                     "".join('<Link acc_id="%d" sys_id="%d"/>' % p for p in ((1, 6), (1, 7), (1, 8), (1, 9), (2, 6), (2, 9)))))
    out.append(table(dict(name="grp_pol", nameSpace="associations", columns="grp_id pol_id", path="Link"),
                     '<Link grp_id="2" pol_id="1"/><Link grp_id="3" pol_id="2"/>'))
    views = [("Administration_Accounts_Manager", "acc_id", "systems", "acc_sys"), ("Enterprise_Systems_Detail", "acc_id", "systems", "acc_sys"),
             ("Administration_Accounts_Manager_Search_System", "acc_id", "systems", "acc_sys"), ("Record", "sys_id", "accounts", "acc_sys"),
             ("Enterprise_Systems_Detail", "agt_id", "systems", "agents"), ("Groups_Detail", "pol_id", "groups", "grp_pol"),
             ("Policies_Manager", "pol_id", "groups", "grp_pol"), ("Policies_Detail", "grp_id", "policies", "grp_pol"),
             ("Groups_Detail_Manager", "grp_id", "policies", "grp_pol"), ("Record", "grp_id", "policies", "grp_pol"), ("Record", "pol_id", "groups", "grp_pol")]
    fields = {"accounts": "acc_id acc_name", "policies": "pol_id pol_name", "groups": "grp_id grp_name"}
    for tag, param, src, link in views:
        a = dict(nameSpace="associations", param=param, path=tag if tag == "Record" else P + tag, **{"from": src, "link": link})
        if tag == "Record":
            a["fields"] = fields[src]
        out.append(table(a, "", summary(P + "Policies_Detail_Summary", "obj_type", key="pol_obj_type", count="num_pol", sum_="", total="Total")
                         if tag == "Policies_Detail" else ""))
    out.append(T(dict(name="enterpriseconfig", nameSpace="enterpriseconfig"), "Record", [dict(ssl_always_state="false", outgoing_mail_server="localhost",
                 policy_from_address="spacenet@example.invalid", sys_keep_hist_day=90, vol_keep_hist_day=90, drv_keep_hist_day=90, grp_keep_hist_day=90,
                 actions_keep_day=30, actions_failpend_keep_day=60, srm_keep_day=30)]))
    out.append(T(dict(name="agents", nameSpace="agents", key="agt_id", params="agt_snmp_comm:agt_snmp_comm", defaults="agt_type=9999 agt_isdel=N"), "Administration_Agents_Detail", agents,
                 summary(P + "Administration_Agents_Detail_Summary", "agt_type", key="agt_type", count="num_agt", sum_="", total="Total")))
    out.append(table(dict(nameSpace="agents", method="GetDeactivatedAgents", path="DeactivatedAgent", where="agt_isdel=Y", **{"from": "agents"}), ""))
    out.append(T(dict(name="traps", nameSpace="snmp.trap", method="GetAllTrapRecipients", key="tr_id", keyParam="id",
                      params="address:tr_address description:tr_description port:tr_port version:tr_snmp_version"), "Administration_TrapRecipients_Detail",
                 [dict(tr_id=1, tr_address="127.0.0.1", tr_port=162, tr_snmp_version=2, tr_description="local trap listener")]))
    size = lambda a: {"sizes": a}
    out.append(T(dict(name="systems", nameSpace="systems", key="sys_id", objType="3", **size("sys_tot_byt sys_used_byt sys_free_byt")), "Enterprise_Systems_Detail", systems,
                 *[sums(by, "Enterprise_Systems_Detail_Summary_" + n, c, p) for by, n, c, p in (
                     ("os_name", "Platfrom-Space", ["num_sys", "sys_tot_byt", "sys_used_byt", "sys_free_byt"], "sys_perc_used:sys_used_byt:sys_tot_byt"),
                     ("os_name", "Platform-Drives-and-Volumes", ["num_sys", "num_drv", "num_vol"], ""),
                     ("os_name", "Platform-Host-Directories-And-Files", ["num_sys", "num_dir", "num_fil"], ""),
                     ("dom_name", "Domain-Space", ["num_sys", "sys_tot_byt", "sys_used_byt", "sys_free_byt"], "sys_perc_used:sys_used_byt:sys_tot_byt"),
                     ("dom_name", "Domain-Drives-and-Volumes", ["num_sys", "num_drv", "num_vol"], ""),
                     ("dom_name", "Domain-Host-Directories-And-Files", ["num_sys", "num_dir", "num_fil"], ""))]))
    vsum = ["num_vol", "vol_tot_byt", "vol_used_byt", "vol_free_byt"]
    out.append(T(dict(name="volumes", nameSpace="volumes", key="vol_id", objType="5", **size("vol_tot_byt vol_used_byt vol_free_byt")), "Enterprise_Volumes_Detail", vols,
                 sums("sys_name", "Enterprise_Volumes_Detail_Summary_System-Space", vsum), sums("fs_name", "Enterprise_Volumes_Detail_Summary_File-System-Space", vsum)))
    dsum = ["num_drv", "drv_tot_byt", "drv_used_byt", "drv_free_byt"]
    out.append(T(dict(name="drives", nameSpace="drives", key="drv_id", objType="4", **size("drv_tot_byt drv_used_byt drv_free_byt")), "Enterprise_Drives_Detail", drives,
                 sums("devtype_name", "Enterprise_Drives_Detail_Summary_Drive-Type-Space", dsum),
                 sums("drv_manufacturer", "Enterprise_Drives_Detail_Summary_Manufacturer-Space", dsum)))
    out.append(T(dict(name="filesystems", nameSpace="filesystem", key="fs_id"), "Enterprise_File-System_Detail", fsys,
                 sums("fs_type", "Enterprise_File-System_Detail_Summary_File-System-Space", ["num_fs"] + vsum[1:])))
    out.append(T(dict(name="extents", nameSpace="driveextents", key="ext_id"), "Enterprise_Drive-Extents_Detail",
                 [dict(ext_id=i + 1, sys_name=d["sys_name"], drv_name=d["drv_name"], pool_name="pool%d" % (i % 2), ext_start=0, ext_size_byt=d["drv_tot_byt"])
                  for i, d in enumerate(drives)]))
    out.append(T(dict(name="extentpools", nameSpace="extentpools", key="pool_id"), "Enterprise_Extent-Pools_Detail",
                 [dict(pool_id=i + 1, pool_name="pool%d" % i, sys_name=systems[i]["sys_name"], num_ext=2, pool_tot_byt=drives[i]["drv_tot_byt"] + drives[i + 2]["drv_tot_byt"],
                       pool_free_byt=drives[i]["drv_free_byt"] + drives[i + 2]["drv_free_byt"]) for i in range(2)]))
    out.append(T(dict(name="volumepools", nameSpace="volumepools", key="vpool_id"), "Enterprise_Volume-Pools_Detail",
                 [dict(vpool_id=i + 1, vpool_name="vpool%d" % i, sys_name=s["sys_name"], num_vol=s["num_vol"], vpool_tot_byt=s["sys_tot_byt"],
                       vpool_free_byt=s["sys_free_byt"]) for i, s in enumerate(systems[:2])]))
    out.append(T(dict(name="files", nameSpace="files", key="fil_id", objType="7", **size("fil_size_byt")), "Groups_Detail_Zoom_Files", files))
    out.append(T(dict(name="directories", nameSpace="directories", key="dir_id", objType="6", **size("dir_size")), "Groups_Detail_Zoom_Directories", dirs))
    out.append(T(dict(name="groups", nameSpace="groups", key="grp_id", members="true", criteria="grp_criteria", criteriaChild="true",
                      params="obj_type:obj_type"), "Groups_Detail", groups,
                 summary(P + "Groups_Detail_Summary", "obj_type", key="grp_obj_type", count="num_grp", sum_="tot_byt used_byt free_byt", total="Total")))
    out.append(T(dict(name="policies", nameSpace="policies", key="pol_id", criteria="pol_criteria",
                      defaults="pol_last_violated_su= pol_last_violated_lu="), "Policies_Detail", policies,
                 summary(P + "Policies_Detail_Summary", "obj_type", key="pol_obj_type", count="num_pol", sum_="", total="Total")))
    out.append(T(dict(name="policylog", nameSpace="policylog", key="log_id", keyParam="pol_id"), "Policy_Violation_Log",
                 [dict(log_id=1, pol_id=1, grp_id=2, grp_name="Full volumes", grp_obj_type=5, viol_obj_name="fileserv1:/data", viol_value="91.2",
                       viol_date=DAYS[6] + " 04:00:00"),
                  dict(log_id=2, pol_id=2, grp_id=3, grp_name="Large files", grp_obj_type=7, viol_obj_name="/data/app/orders.db", viol_value="52428800000",
                       viol_date=DAYS[5] + " 04:00:00")]))
    out.append(T(dict(name="searches", nameSpace="searches", key="srch_id", criteria="srch_criteria", criteriaChild="true", created=P + "Enterprise_Search-ID",
                      over="files", volumes=P + "Enterprise_Search-Volume-Summary", found=P + "Enterprise_Search_Detail " + P + "Enterprise_File-Search_Detail",
                      defaults="srch_status=8 perc_complete=0", stamp="create_date"), "Enterprise_Search-Result",
                 [dict(srch_id=1, srch_name="Oracle files", srch_status=1, perc_complete=100, create_date=DAYS[6] + " 08:00:00",
                       srch_criteria=None, **{"#children": g(("fil_owner", "equal", "oracle")).replace('valueNameSpace=""', 'valueNameSpace="files"')})]))
    out.append(T(dict(name="rtfb", nameSpace="rtfb", method="GetFSOs"), "Enterprise_RTFB_Content",
                 [dict(agt_id=v["sys_id"], sys_id=v["sys_id"], path=v["vol_name"], parent="", name=v["vol_name"], isdir="true", fso_size=v["vol_used_byt"],
                       fso_mod_date=DAYS[6], vol_name=v["vol_name"], fs_name=v["fs_name"]) for v in vols] +
                 [dict(agt_id=f["sys_id"], sys_id=f["sys_id"], path=f["fil_path"].rstrip(sep(f)) + sep(f) + f["fil_name"], parent=f["fil_path"],
                       name=f["fil_name"], isdir="", fso_size=f["fil_size_byt"], fso_mod_date=f["fil_mod_date"], vol_name=f["vol_name"], fs_name="") for f in files] +
                 [dict(agt_id=d["sys_id"], sys_id=d["sys_id"], path=d["dir_path"], parent=d["vol_name"], name=d["dir_name"], isdir="true", fso_size=d["dir_size"],
                       fso_mod_date=DAYS[4], vol_name=d["vol_name"], fs_name="") for d in dirs]))
    out.append(T(dict(name="actions", nameSpace="proactivity", method="GetAction", key="act_id",
                      params="actionname:act_name actioncomment:act_comment templatename:act_template"), "Action-Records",
                 [dict(act_id=1, act_name="Remove old backup", act_status="Completed", act_date=DAYS[4] + " 12:00:00", sys_name="fileserv1")]))
    out.append(T(dict(name="actionitems", nameSpace="proactivity", method="GetActionItem", key="act_item_id"), "Action-Records_Action-Record-Item",
                 [dict(act_item_id=1, act_id=1, act_item_obj="/data/backup/backup.tar", act_item_result="removed", act_date=DAYS[4] + " 12:00:05")]))
    out.append(T(dict(name="srmlog", nameSpace="srmlog", method="GetSRMLog", key="srm_id"), "SRMLog",
                 [dict(srm_id=i + 1, srm_date=DAYS[6] + " 0%d:00:00" % i, srm_severity=s, srm_source=src, srm_msg=m) for i, (s, src, m) in enumerate(
                     (("info", "fileserv1", "System audit finished"), ("warning", "dbhost2", "Volume /data is 75% used"), ("error", "oldhost5", "Agent not responding")))]))
    out.append(scripts([("linux", [("DEFAULT", "#!/bin/sh\n")], [("storage_object_file", "REMOVE", "rm -f <&FILE_PATH>/<&FILE_NAME>\n"),
                                                             ("storage_object_file", "LIST", "ls -l <&PATH>\n"),
                                                             ("storage_object_directory", "ARCHIVE", "tar czf <&DIR_PATH>.tgz <&DIR_PATH>\n")]),
                        ("win32", [("DEFAULT", "@echo off\r\n")], [("storage_object_file", "DELETE", "del \"<&FILE_PATH>\\<&FILE_NAME>\"\r\n")])]))
    for ns, tag, recs in (("systems", "Enterprise_Systems_Detail_History", systems), ("volumes", "Enterprise_Volumes_Detail_History", vols),
                          ("drives", "Enterprise_Drives_Detail_History", drives), ("groups", "Groups_Detail_History", groups),
                          ("systems", "Groups-System_History", systems), ("volumes", "Groups-Volume_History", vols), ("drives", "Groups_Drive_History", drives),
                          ("directories", "Groups_Directory_History", dirs), ("files", "Groups_File_History", files)):
        out.append(T(dict(nameSpace=ns, method="GetHistory", time="hist_date"), tag, hist(recs)))
    return "<SpaceNet>\n%s</SpaceNet>\n" % "".join(out)


if __name__ == "__main__":
    seed = ('<?xml version="1.0" encoding="UTF-8"?>\n<!-- Stand-in for the agent servers that cannot be had here (a replacement): the '
            'records standin.AgentStandIn starts with. Generated by make-seed.py from the modules\' XML metadata; edit that script, not '
            'this file. Its dates move with the day the stand-in starts: "today" becomes that day. -->\n<AgentSeed today="%s">\n' % DAYS[6] + '<Login user="admin" password="admin"/>\n' + spacefinder() + spacenet() + "</AgentSeed>\n")
    with open(os.path.join(ROOT, "stubs/data/agent-seed.xml"), "w") as f:
        f.write(seed)
