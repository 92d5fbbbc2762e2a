/*
 * Mutable template holding an OS type, a list of job cards and a list of object card objects, plus
 * a static list of the three element names PLT, OBJSCR and JOBSCR. Only setOsType records that it
 * was called, and isJobObjOsSet reports that flag alone. clone is shallow, so a copy shares both
 * lists with the original.
 */
package com.pelmelio.mgmt.proactivity;

import java.util.ArrayList;
import java.util.List;

public final class ProActivityTemplate implements Cloneable {

    public final static String PLT = "Platform";
    public final static String OBJSCR = "ObjectControlScript";
    public final static String JOBSCR = "JobControlScript";

    private boolean setJob = false;
    private boolean setObj = false;
    private boolean setOs = false;

    public static List elementList = new ArrayList();


    static {
        elementList.add(PLT);
        elementList.add(OBJSCR);
        elementList.add(JOBSCR);
    }

    public ProActivityTemplate() {
        this.objectCardObjList = new ArrayList();
    }

    /**
     * Stores the given lists as passed, replacing the lists from the field initializers; no copy
     * is made.
     */
    public ProActivityTemplate(List aJcl, List objectCards) {
        this.jobCardList = aJcl;
        this.objectCardObjList = objectCards;
    }

    /**
     * Object.clone copies field references, so the copy shares both lists; the catch never runs
     * because this final class implements Cloneable.
     */
    public Object clone() {
        Object result = null;
        try {
            result = super.clone();
        } catch (CloneNotSupportedException cce) {
        }
        return result;
    }


    private                            String osType;

    public String getOsType() {
        return osType;
    }
    public void setOsType(String osType) {
        this.setOs = true;
        this.osType = osType;
    }

    private List jobCardList = new ArrayList();

    private List objectCardObjList = new ArrayList();

    public List getObjectCardObjList() {
        return objectCardObjList;
    }


    public void setObjectCardObjList(List objectCardObjList) {
        this.objectCardObjList=objectCardObjList;

    }

    /**
     * Elements that are not object card objects are skipped, and a null name or card name never
     * matches, so a null argument returns false.
     */
    public boolean isObjectCardWithSameName(String name){
        for(Object o : this.objectCardObjList){
            if(o instanceof ProActivityObjectCardObject){
                ProActivityObjectCardObject p = (ProActivityObjectCardObject)o;
                if(name != null && p.getObjectCardName() != null){
                    if(p.getObjectCardName().equals(name)){
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * True once setOsType has been called, even with null; job and object cards play no part.
     */
    public boolean isJobObjOsSet() {

		if(setOs){
			return true;
		}
        return false;
    }
    public List getJobCardList() {
        return jobCardList;
    }

    public void setJobCardList(List jobCardList) {
        this.jobCardList = jobCardList;

    }




}
