/*
 * Member list for groups: an ArrayList with no added behaviour, usable as a List.
 */
package com.pelmelio.mgmt.groups;

import java.util.ArrayList;
import java.util.List;

public class GroupMembers extends ArrayList implements List
{
}
