package com.pelmelio.ui.graph;

import com.klg.jclass.chart.JCValueLabel;
import com.pelmelio.service.LogService;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCTableDataModel;

import java.util.HashSet;
import java.util.Vector;

/**
 * Chart model for one history entry, with one series per column in columns, plotted over that
 * entry's rows.
 */
public class TCHistorySingleEntryDataModel extends TCDataModel   {
	
	private String historyEntry;
	
	private int dateTimeIndex;
	private HashSet selectedRowSet;
	private int historyEntryColIndex;
	
	
	/***
	 * This constructor take a tcTableObject takes the 
	 * x values from the first examined column and 
	 * sets y values based on the integer column array.
	 * @param table TCTable object.
	 * @param targetRowDataDisplayValue The selcted rowData of this
	 * modele, it is a initial value provided to this obejct modele
	 * @param columns an integer array contains the column
	 * indexes the user wishes to graph. 
	 * @param labelCol the column number to be used, no 
	 * labesl are returned if value is set to -2
	 * @param historyEntry the string value for representing the 
	 * historyEntry value of this TCTable obejct.
	 * @param max_series_char_length the maximum series char length to 
	 * be used in this graph.
	 * @param max_label_char_length the maximum label char length to be
	 * used in this graph.
	 */
	public TCHistorySingleEntryDataModel(TCTable table,Vector
		targetRowDataDisplayValue,int[] columns,int labelCol
		,String historyEntry,int max_series_char_length
		,int max_label_char_length){
		this.table=table;
		this.columns = columns;
		this.labelCol = labelCol;
		this.historyEntry=historyEntry;
		this.max_series_char_length=max_series_char_length;
		this.max_label_char_length=max_label_char_length;
		
		//get the meta data servivce to look hte history for the table.
		String tableName=
			((TCTableDataModel)table.getDataSource()).
			getDescription().getTableInternalName();
		// The primary key column is used as the history entry column, the same way as in the
		// multi-entry model.
		historyEntryColIndex=
				((MetadataService)ServiceMgr.getService(
						"com.pelmelio.service.MetadataService")).getTable(
								tableName).getPrimaryKey();
		dateTimeIndex=
			((MetadataService)ServiceMgr.getService(
					"com.pelmelio.service.MetadataService")).getTable(
							tableName).
							getIndexOfColumn("historyDT");
		
		//default to the history entry of the first row.
		if(this.historyEntry==null&&table.getDataSource().getNumRows()>0){
			// If no entry is given, the entry of row 0 is used. If the table is empty the entry
			// stays null, and the later equals calls never match.
			this.historyEntry=
				table.getDataSource().
				getTableDataItem(0,historyEntryColIndex).toString();
		}
		sourceRowDataDisplayValue=getPossibleSourceRowDataSource
		(this.historyEntry,historyEntryColIndex,dateTimeIndex,table);
		//set the initial value.
		if(targetRowDataDisplayValue!=null){
			this.targetRowDataDisplayValue=targetRowDataDisplayValue;
		}else{
			this.targetRowDataDisplayValue=
				sourceRowDataDisplayValue;
		}
		
		//re-set the selected row.
		selectedRowSet=
			mapSelecteRow(this.targetRowDataDisplayValue);
			
		// The selection is rebuilt from the table so that each DataRowObject has its display index
		// and table row refreshed for this entry. Items the caller passed in, other than their indexes,
		// are not kept.
		this.targetRowDataDisplayValue=
			updateSelectedDisplay(this.historyEntry,
				historyEntryColIndex,
			table,selectedRowSet,dateTimeIndex);
		
		//bulding the selected row index array.
		this.rows=getSelectedTableRowIndex(this.targetRowDataDisplayValue);
	}
	
	/***
	 * This method will act the role of geting the Vector 
	 * information for tihs model.Main reason for this is just to 
	 * take the redundence out of the constructor.
	 * @param table the TCTable to be used for this modele.
	 * @param entry the String indicates the Enrty value.
	 * @param colIndex the historyEntryColIndex for this tableModel.
	 * @param dateTimeCol the dateTime column index of the table.
	 * @return the vector containg the information;
	 */
	public static Vector getPossibleSourceRowDataSource(
			String entry,int colIndex,int dateTimeCol,TCTable table) {
		//the return vector value.
		Vector definalReturn=new Vector();
		
		// displayIndex counts only the rows of this entry, 0, 1, 2. The actual table row, index,
		// is stored as the object's table index.
		TCTableDataModel ds=((TCTableDataModel)table.getDataSource());
		//find out the row count.
		int rowCount=ds.getNumRows();
		//determine the display index.
		int displayIndex=0;
		//the for loop for the data add on.
		for(int index=0;index<rowCount;index++){
			String operator=ds.getTableDataItem(index,colIndex).toString();
			if(operator.equals(entry)){
				//add the datevalue to teh vector.
				DataRowObject obj=new DataRowObject( 
				ds.getTableDataItem(index,dateTimeCol),displayIndex++,index);
				definalReturn.add(obj);
			}
		}
		//return the final vector.
		return definalReturn;
	}
	
	/**
	 * This method will return the source value of the vector 
	 * for this object type.
	 * @return the vector containing the source value.
	 */
	public Vector getsourceRowDataDisplayValue(){
		return sourceRowDataDisplayValue;
	}
	
	/**
	 * This method will return the history entries
	 * that are possible to display in this chart modele.
	 * The String array will contain only one String value,
	 * which represent the history entry of this target table.
	 * @return String array representing this model.
	 */
	public String[] getHistoryEntry(){
		//the produce the value string array.
		String[] entryReturn=new String[1];
		//add the history Entry to the thing.
		entryReturn[0]=historyEntry;
		return entryReturn;
	}
	
	/***
	 * This method will convert the vector into the 
	 * integer set.
	 * @param allocatedVector the Vector to be 
	 * converted into integer set.
	 * @return the integer set of the selected vector.
	 */
	private static HashSet mapSelecteRow
	(Vector allocatedVector){
		//the return vector set.
		HashSet returnset=new HashSet();
		
		// The set holds each object's tableIndex, its row in the table, which is what
		// updateSelectedDisplay looks up.
		int largedVectorLength=allocatedVector.size();
		for(int index=0;index<largedVectorLength;index++){
			//add the table index of each row object to the set.
			returnset.add(new Integer
			(((DataRowObject)allocatedVector.get(index)).getTableIndex()));
		}
		//return method for return the int set.
		return returnset;
	}
	
	/**
	 * This utility method will return the table row index array 
	 * of the given DataRowObject vector.
	 * @param targetVector the target Vector which the user is
	 * interested in.
	 * @return the int array contianing the data index data.
	 */
	private static int[] getSelectedTableRowIndex
	(Vector targetVector){
		
		//the size of vetor.
		int targetSize=targetVector.size();
		//target Tabel index.
		int[] returnArray=new int[targetSize];
		//the for leoop.
		for(int index=0;index<targetSize;index++){
			// The tableIndex value is the table row that getYSeries and the label methods read.
			returnArray[index]=((DataRowObject)targetVector
					.get(index)).getTableIndex();
		}
		//return the array.
		return returnArray;
	}
	
	/***
	 * This method will return a vector containning information for 
	 * updating the selected Date point for the chart model,with the 
	 * possible diplay value provided to it.
	 * @param entry the targetHistoryentry.
	 * @param entryCol the historyEntry column index.
	 * @param table the targetTable problem.
	 * @param selectedDate the selected Row Data Display Value
	 * based on the Hash Set provided by this object
	 * @param dateTimeCol the dateTime column index.
	 */
	private static Vector updateSelectedDisplay(String entry,
	int entryCol,TCTable table,HashSet selectedDate,int dateTimeCol
			){
		//the tablemodel object.
		TCTableDataModel ds=(TCTableDataModel)table.getDataSource();
		
		//the return ector object.
		Vector returnvec=new Vector();
		
		//the row count.
		int rowCounter=ds.getNumRows();
		//the index among the rows of this history entry.
		int displayIndex=0;
		
		for(int R=0;R<rowCounter;R++){
			if(ds.getTableDataItem(R,entryCol).toString()
					.equals(entry)){
				//get the value needed for comaring.
				Object selectedValue=
					ds.getTableDataItem(R,dateTimeCol);
				// The set holds table rows, so the check uses the table row R. displayIndex counts
				// only this entry's rows and is increased for every one of them, selected or not.
				if(selectedDate.contains(new Integer(R))){
					returnvec.
					add(new DataRowObject(selectedValue,displayIndex,R));
				}
				// The counter advances for unselected rows too, so each kept object records its
				// position among all of the entry's rows.
				displayIndex++;
			}
		}
		//now rturn the vector information.
		return returnvec;
	}
	
	/***
	 * This method will set the new row data display value
	 * and rebuild the row indexes.
	 */
	public void updateRowDataPoint(
			Vector newTargetDataVector){
		//update relavant information.
		targetRowDataDisplayValue=newTargetDataVector;
		// The vector is taken as given. Unlike the constructor, there is no remapping through
		// updateSelectedDisplay.
		rows=getSelectedTableRowIndex(
				this.targetRowDataDisplayValue);
		
		//notify the diagram to change.
		chartDataSupport.fireChartDataEvent(
				12,0,0);		
	}	
	
	// Returns the series title
	public String getSeriesTitle(){
		return historyEntry;	
	}
	
	// Returns the x values for series i
	public  double[] getXSeries(int seriesNum){
		
		int length=rows.length;
		double[] xArr = new double[length];
		for (int i=0;i<length;i++)  {
			// The x values are 1-based point positions, one per selected row.
			xArr[i] = (double)i+1;
		}

		return xArr;
	}
	
	/***
	 * This method will return a double array 
	 * for drawing series in the  graph.
	 */
	public  double[] getYSeries( int seriesNum)   {
		
		String data=null;
		double[] yArr = new double[rows.length];
		for (int i=0;i<rows.length;i++)  {
			
			try{
				data=table.getDataSource().
					getTableDataItem(rows[i],columns[seriesNum]).toString();
				yArr[i] = Double.parseDouble(data);
							
			}
				catch (Exception e){
					yArr[i] = -999.9;
				}
		}
		
		return yArr;
	}  
	
	// returns the number of sereies required
	public  int getNumSeries() {
		return columns.length;
	}
	
	// returns the number of labels required
	public  String[] getPointLabels()  {
		String[] labels=null;
		String label=null;
		// -2 means there is no label column, and positions starting at 1 are used instead.
		if (labelCol!=-2)   {
			labels = new String[rows.length];
			try{
				for(int i=0;i<labels.length;i++)  {
					label=table.getDataSource().
					getTableDataItem(rows[i],labelCol).toString();
					if(label.length()>max_label_char_length){
						label=label.substring(0,max_label_char_length);
					}
					labels[i]=label;
				}
			}catch(NullPointerException nullExce){
				((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).
				logMessage(nullExce.toString(),4);
					
				}
			return labels;		
        }else{
			labels = new String[rows.length];
			for(int i=0;i<rows.length;i++)  {					
				labels[i]=Integer.toString(i+1);
			}
			return labels;
        }
	}
	
	//returns lable for a specific value (point label)
	public  JCValueLabel[] getValueLabels(){
		
		JCValueLabel[] labels=null;			
		String label=null;
		
		if (labelCol!=-2)   {
			labels = new JCValueLabel[rows.length];
			try{
				for(int i=0;i<labels.length;i++)  {
					//get the information for the possible row index.
					label=table.getDataSource().
					getTableDataItem(rows[i],labelCol).toString();
					//get the label into the string.
					if(label.length()>max_label_char_length){
						label=label.substring(0,max_label_char_length);
					}
					
					labels[i]=new JCValueLabel(i,label);
				}
			}catch(NullPointerException nullExce){
				((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).
				logMessage(nullExce.toString(),4);
					
				}
			
			return labels;		
        }else{
			labels = new JCValueLabel[rows.length];
			for(int i=0;i<rows.length;i++)  {					
				labels[i]=new JCValueLabel(i,Integer.toString(i+1));
			}
			return labels;
        }
	}
	
	
	//returns the series labels used for there display (legends)
	public  String[] getSeriesLabels() {			
		
		String title = null;                       
		String[] labels=new String[columns.length];
		try{
			for(int i=0;i<labels.length;i++)  {
				title=table.getDataSource().
					getTableColumnLabel(columns[i]).toString();
				// The cut limit for series titles is max_series_char_length, and "..." is added
				// when a title is cut.
				if(title.length()>max_series_char_length){
					title=(title.substring(0,max_series_char_length)+"...");
                    }
					labels[i] = title;
				}
		}catch(NullPointerException nullExce){
			((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).
			logMessage(nullExce.toString(),4);
				
			}
		
		return labels;
	}	

	/***
	 * This method will return series title
	 * without char limit per seires lablel.
	 * @return String[] for retuning series label value.
	 */
	public String[] getSeriesLabelsWithOutCharLimit(){
		
		String[] labels=new String[columns.length];	
		try{
			String title=null;
			for(int i=0;i<labels.length;i++)  {
				title=table.getDataSource().
					getTableColumnLabel(columns[i]).toString();
				labels[i] = title;
			}
		}	catch(NullPointerException nullExce){
			((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).
			logMessage(nullExce.toString(),4);
				
			}
		
		return labels;
	}
	
}
