/*
 * Holds one group as a mutable bean: an id, an old name and a new name, criteria as a DOM element,
 * an object type, and a list of group names. The full constructor derives the object-type display
 * name from the type id through SNUtilities. The setters change fields independently of each
 * other.
 */
package com.pelmelio.spacenet.mgmt;

import com.pelmelio.spacenet.util.SNUtilities;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class SNGroupObject {
        private Long          grpId;
        private String        oldName;
        private String        newName;
        private Element       criteria;
        /**
         * Starts as -1 until a type is supplied. The no-argument constructor also leaves the id,
         * both names, the criteria and the display name null.
         */
        private Long          objectType = new Long(-1);
        private String        objTypeDisplayName;
        /**
         * Starts as an empty list; the full constructor replaces it with the caller's list, which
         * may be null. No setter exists for it.
         */
        private List          grpNameList = new ArrayList();

        public SNGroupObject() {

        }

        public SNGroupObject(List grpNameList, Long grpId, String oldName, String newName, Long objectType, Element criteria) {
            this.grpNameList  = grpNameList;
            this.grpId  = grpId;
            this.oldName  = oldName;
            this.newName  = newName;
            this.criteria = criteria;
            this.objectType = objectType;
            // The display name is computed once, here. A later setObjectType does not refresh it,
            // so a caller that changes the type must also call setObjTypeDisplayName.
            this.objTypeDisplayName = SNUtilities.getObjectTypeNameFromId(objectType);
        }

        public String getOldName() {
              return (oldName);
        }

        public void setOldName(String name) {
            oldName = name;
        }

        public String getNewName() {
              return (newName);
        }

        public void setNewName(String name) {
            newName = name;
        }

        public Element getCriteria() {
              return (criteria);
        }

        public void setCriteria(Element criteria) {
            this.criteria = criteria;
        }

        public Long getObjectType()  {
            return objectType;
        }

        public void setObjectType(Long inObjectType) {
            objectType = inObjectType;
        }

        public Long getGrpId() {
            return (grpId);
        }

        public void setGrpId(Long grpId) {
            this.grpId = grpId;
        }

        public String getObjTypeDisplayName() {
            return objTypeDisplayName;
        }

        public void setObjTypeDisplayName(String objTypeDisplayName) {
            this.objTypeDisplayName = objTypeDisplayName;
        }

        /**
         * Returns the held list itself, not a copy, so a caller's additions or removals change
         * this object's list.
         */
        public List getGrpNameList() {
            return grpNameList;
        }
}
