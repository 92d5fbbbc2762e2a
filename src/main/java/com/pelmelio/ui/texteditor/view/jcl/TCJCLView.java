/*
 * Supplies a TCDefaultView with a JCL coloring table: a JCL comment pattern, single-quoted
 * strings, the &SYSUID symbol, and keyword patterns built from three word arrays. The constructor
 * runs makePatterns right after super(elem), and the list is stored in the inherited patterns
 * field. Once that field is non-null, makePatterns returns it without adding more. Each array's
 * patterns come from one TCDefaultView.makeKeywords call with that array's color.
 */
package com.pelmelio.ui.texteditor.view.jcl;

import com.pelmelio.ui.texteditor.view.SyntaxPattern;
import com.pelmelio.ui.texteditor.view.TCDefaultView;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.text.Element;

/**
 * A View simulation that custom colors tokens and acts as a style sheet.
 * 
 */
public class TCJCLView extends TCDefaultView {
    /**
     * Words colored red, tied to the JOB and EXEC statements and their parameters, such as
     * MSGCLASS, PGM and PARM.
     */
    private static final String[] jobKeywords = new String[] {
            "ADDRSPC", "BYTES", "CARDS", "CLASS", "COND", "GROUP", "JOB",
            "LINES", "MSGCLASS", "MSGLEVEL", "NOTIFY", "PAGES", "PASSWORD",
            "PERFORM", "PROC_INFO", "PROC_USAGE", "PROGNAME", "PRTY", "RD",
            "REGION", "RESTART", "SCHENV", "SECLABEL", "TIME", "TYPRUN",
            "USER", "ACCT", "ADDRSPC", "CCSID", "RD", "DPRTY", "DYNAMNBR",
            "EXEC", "INPUTDSN", "PERFORM", "PGM", "PROC", "REGION", "TIME",
            "PROG", "NODE", "JOBNAME", "SMSD", "DATETIME", "PARM", "INPUTDSN",
            "VOLSER", "STACK", "DJDE"
    };
    
    /**
     * Words colored blue: DD statement parameters such as DISP, DSN and SPACE, and DD names such
     * as SYSIN and STEPLIB.
     */
    private static final String[] ddKeywords = new String[] {
            "ACCODE", "AMP", "AVGREC", "BLKSIZE", "BLKSZLIM", "BLP", "CCSID",
            "CHKPT", "CNTL", "DATA", "DATACLAS", "DCB", "DD", "DDNAME",
            "DISP", "DLM", "DSID", "DSN", "DSNAME", "DSNTYPE", "DUMMY",
            "DYNAM", "ENDCNTL", "EXPDT", "FILEDATA", "FREE", "HOLD", "JOBCAT",
            "JOBLIB", "KEYLEN", "KEYOFF", "LABEL", "LIKE", "LRECL", "MGMTCLAS",
            "NL", "OUTLIM", "PATH", "PATHDISP", "PATHMODE", "PATHOPTS",
            "PROTECT", "QNAME", "RECFM", "RECORG", "REF", "REFDD", "RETAIN",
            "RETPD", "RLS", "SECMODEL", "SEGMENT", "SER", "SL", "SPACE",
            "SPIN", "STEPCAT", "STEPLIB", "STORCLAS", "SUBSYS", "SYSABEND",
            "SYSCHK", "SYSCKEOV", "SYSIN", "SYSMDUMP", "SYSOUT", "SYSUDUMP",
            "TERM", "UNIT", "VOL", "VOLUME"
    };
    
    /**
     * Words colored orange: conditional statements such as IF, THEN and ENDIF, output parameters,
     * and parameter values such as SHR, CATLG and CYL.
     */
    private static final String[] otherKeywords = new String[] {
            "COMMAND", "ELSE", "ENDIF", "IF", "INCLUDE", "JCLLIB", "PEND",
            "SET", "SUBCHARS", "SYMBOLIC-PARM", "SYMBOLIC-PARMS", "THEN",
            "XMIT", "ADDRESS", "BUILDING", "BURST", "CHARS", "CKPTLINE",
            "CKPTPAGE", "CKPTSEC", "COLORMAP", "COMPACT", "COMSETUP",
            "CONTROL", "COPIES", "DATACK", "DEFAULT", "DEPT", "DEST",
            "DPAGELBL", "DUPLEX", "FCB", "FLASH", "FORMDEF", "FORMLEN",
            "FORMS", "FSSDATA", "GROUPID", "INDEX", "INTRAY", "JESDS",
            "LINDEX", "LINECT", "MODIFY", "NAME", "OFFSETXB", "OFFSETXF",
            "OFFSETYB", "OFFSETYF", "OUTBIN", "OUTDISP", "OVERLAYB",
            "OVERLAYF", "OVFL", "PAGEDEF", "PIMSG", "PORTNO", "PRMODE",
            "PRTERROR", "PRTOPTNS", "PRTQUEUE", "PRTY", "RESFMT", "RETAINF",
            "RETAINS", "RETRYL", "RETRYT", "ROOM", "SYSAREA", "THRESHLD",
            "TITLE", "TRC", "UCS", "USERDATA", "USERLIB", "WRITER", "JOBPARM",
            "MESSAGE", "NETACCT", "OUTPUT", "PRIORITY", "ROUTE", "SETUP",
            "SIGNOFF", "SIGNON", "XEQ", "XMIT", "AFF", "BUFN", "CATLG",
            "CONTIG", "CYL", "DEFER", "DELETE", "FB", "FBA", "GT", "JSTEP",
            "KEEP", "LINKLIB", "LT", "MOD", "MSGFILE", "NEW", "OLD", "PDS",
            "PROD", "REFORMAT", "RLSE", "SCAN", "SHR", "SORTOUT", "SYSDA",
            "SYSPRINT", "SYSPROC", "SYSTSIN", "SYSTSPRT", "TEST", "TRK",
            "UNCTALG"
    };
    
    public TCJCLView(Element elem) {
        super(elem);
        makePatterns();
    }
    
    /**
	 * Create the regular expression pattern for the syntax.
	 * 
	 */
    private List makePatterns() {
        if (patterns != null) {
            return patterns;
        }
        
        patterns = new ArrayList();
        
        // Standard JCL coments
        patterns.add(new SyntaxPattern("(//\\*.*)$", Color.GREEN));
        
        // Single quoted string
        patterns.add(new SyntaxPattern("('.*?')", Color.magenta));
        
        // JOB statement keywords
        patterns.addAll(TCDefaultView.makeKeywords(jobKeywords, Color.RED));
       
        // USERID
        patterns.add(new SyntaxPattern("(&SYSUID)\\b", Color.RED));
        
        // DD statement keywords
        patterns.addAll(TCDefaultView.makeKeywords(ddKeywords, Color.blue));
        
        // Other JCL keywords
        patterns.addAll(TCDefaultView.makeKeywords(otherKeywords, Color.ORANGE));
        
        // The list holds, in the order added: comment, string, job keywords and &SYSUID in red, DD
        // keywords in blue, and other keywords in orange.
        return patterns;
    }
}
