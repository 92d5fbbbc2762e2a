package com.pelmelio.ui.graph;

import com.klg.jclass.chart.JCValueLabel;
import com.pelmelio.service.LogService;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCTableDataModel;
import com.pelmelio.ui.table.TCVectorDataSource;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Chart model with one series per history entry, plotted against a shared sequence of history
 * dates. rowsArray[entry][point] holds a table row index or HOLE_VALUE_INDICATOR when that entry
 * has no row for that point.
 */
public class TCHistoryMultiEntryDataModel extends TCDataModel {
	
	/**The label values for the History Entry.*/
	private String[] historyDataEntry;
	/**The String array that stores every History Entry*/
	private String[] totalHistoryDatqEntry;
	
	/**The 2D int array for all the row index of the chart 
	 * to be plotted, indexed by history entry and then by point.*/
	private int[][] rowsArray;
	/**The int value for storing the dateTime column index.*/
	private int dateTimeIndex;
	/**The int value for storing the HistoryEntry column index.*/
	private int historyEntryColIndex;
	
	/**The HashSet object containg the hsitory date values.*/
	private HashSet targetRowDataDisplayValueSet;
	/**Constant indicating the "hole" value indicator position of the
	 * rowsArray's int value.*/
	public static final int HOLE_VALUE_INDICATOR = -1;
	
	/***
	 * This constructor take the argument and assign a 
	 * number of vervariable using value.Then it will call
	 * the find History Entry method, the possible row object 
	 * vector objecte and the rowsArray for is value.
	 * @param table the TCTable data model containning the chart data.
	 * @param selectedRowData the Vector with DataRowObject,
	 * containing the selcted value provided.
	 * If null value is passed, defult iomplemntaion will be used.
	 * @param columns the int array for the Y value column range.
	 * @param labelCol the int value for the label column.
	 * If -2 is pass,it means no label is used.
	 * @param historyEntry the String array representing the Hisotyr
	 * Entry for the user.
	 * @param max_series_char_length the maximum series label char lenth for the
	 * graph.
	 * @param max_label_char_length the maximum label char lenth for the
	 * graph.
	 */
	public TCHistoryMultiEntryDataModel(TCTable table,Vector
			selectedRowData,int[] columns,int labelCol
			,String[] historyEntry,int max_series_char_length
			,int max_label_char_length){ 
		
		//declartion/assignment of the class vairable.
		this.table=table;
		this.columns = columns;
		this.labelCol = labelCol;
		this.max_series_char_length=max_series_char_length;
		this.max_label_char_length=max_label_char_length;
		targetRowDataDisplayValueSet=new HashSet();
		
		//find the history Entry for the selected history data.
		historyDataEntry=historyEntry;
		// A null argument means every distinct history entry in the table becomes a series.
		if(historyEntry==null){
			historyDataEntry=findHistoryEntry(table
					);
		}
		
		//search for the entry ibndex in the table.
		totalHistoryDatqEntry=findHistoryEntry(table);
		//read the column indexes from the MetadataService.
		String tableName=((TCTableDataModel)table.getDataSource()).
		getDescription().getTableInternalName();
		dateTimeIndex=
			((MetadataService)ServiceMgr.getService(
					"com.pelmelio.service.MetadataService")).getTable(
							tableName).
							getIndexOfColumn("historyDT");
		
			// The primary key column is used as the history entry column, so rows that share a key
			// value belong to the same series.
			historyEntryColIndex=
			((MetadataService)ServiceMgr.getService(
					"com.pelmelio.service.MetadataService")).getTable(
							tableName).getPrimaryKey();
				
		// get hte source row data display value.
		sourceRowDataDisplayValue=
			getPossibleSourceRowDataSource();
		
		// if the selceted value is no null,update the 
		// initail datestime value
		if(selectedRowData!=null){
			// This first pass only turns the caller's selection into a set of dates, so that the
			// source list can be filtered down to those dates next.
			updateTargetRowDataDisplayValueSet(selectedRowData);
			targetRowDataDisplayValue=updateSelectedDisplay(
					sourceRowDataDisplayValue,
					targetRowDataDisplayValueSet);
		}else{
			// Without a selection, every date found for the chosen entries is plotted.
			targetRowDataDisplayValue=sourceRowDataDisplayValue;
		}
		
		//update the target row display value set.
		updateTargetRowDataDisplayValueSet(targetRowDataDisplayValue);
		
		// search for the row index we need from the tabl too.
		rowsArray=
			searchForRowData(this.targetRowDataDisplayValueSet,
					table,this.historyDataEntry,
					targetRowDataDisplayValue,
					dateTimeIndex,historyEntryColIndex);
}
	
	/**
	 * This method will return an string array with index
	 * of unique history entry from the table.
	 * @param targetTable the target Table.
	 * @return the string array for storing the unique history entry.
	 */
	public static String[] findHistoryEntry(TCTable targetTable){
		
		//declaration/assignment of needed varianble.
		HashSet supportSet=new HashSet();
		// The list keeps first-seen order while the set gives fast duplicate checks, so the series
		// order follows the table's row order.
		ArrayList listHolder=new ArrayList();
		
		//make sure is same as the model.
		TCVectorDataSource ds= (TCVectorDataSource)
		targetTable.getDataSource();
		
		//call the metadata sevice.
		String tableName=
			((TCTableDataModel)ds).getDescription().
			getTableInternalName();
		int historyEntryIndex=
			((MetadataService)ServiceMgr.getService(
					"com.pelmelio.service.MetadataService")).getTable(
							tableName).getPrimaryKey();
		//get the number of table.
		int numberRow=ds.getNumRows();
			
		//the loop aim is to store the unique value
		//into the list and set objects.
		for(int index=0;index<numberRow;index++){

			//get the history entry each time.
			String historyEntry=ds.getTableDataItem(index,
			historyEntryIndex).toString();

			//add to the list and set if the history entry is unique.
			if(!supportSet.contains(historyEntry)){
				listHolder.add(historyEntry);
				supportSet.add(historyEntry);
			}
		}
		
		//make the array for return.
		String[] returnArray=new String[listHolder.size()];
		
		//file up the retun array with the colleted entry.
		int countValue=0;
		Iterator acessor=listHolder.iterator();
		
		//the while loop here is for fillign the return array up.
		while(acessor.hasNext()){
			// Copying through the iterator keeps that first-seen order in the returned array.
			returnArray[countValue++]=(String)acessor.next();
		}
		//return the resutl.
		return returnArray;
	}
		
	/**
	 * The utility method for updating the selected date.
	 * @param defult a vetor containing the default
	 * Row data displa value information.
	 * @param selectedDate the set of selected row values.
	 * @return the result Vector containing all selectedDate
	 * value fromt the selcted Date set.
	 */
	private  static Vector updateSelectedDisplay(Vector defult,
			HashSet selectedDate){
		//the return vector obj.
		Vector returnvec=new Vector();
		
		//support info.
		int defultCol=defult.size();
		//for the for lopp.
		
		for(int i=0;i<defultCol;i++){
			DataRowObject value=(DataRowObject)defult.get(i);
			// Matching is by date value only, so the result keeps the order of the default vector
			// and not the order of the selection.
			if(selectedDate.contains(value.getRowValue())){
				returnvec.add(value);
			}
		}
		//return the vector in java object.
		return returnvec;
}
		
	/**
	 * The utility method for getting the porrect vector object.
	 * @return the possible srouk data source.
	 */
	private Vector getPossibleSourceRowDataSource(){
		
		//get the veariable need for this model.
		Vector definalreturn=new Vector();
		// The set is reused here to collect distinct dates. Each date is added once, at the first
		// row of any selected entry that carries it, no matter which entry that row belongs to.
		targetRowDataDisplayValueSet.clear();
		TCTableDataModel tm=((TCTableDataModel)table.getDataSource());
		
		//store the row counnt.
		int rowCount=tm.getNumRows();
		// tableIndex numbers the distinct dates, 0, 1, 2, in the order they are first met.
		int tableIndex=0;
		
		//set the loop for rwo.
		for(int row=0;row<rowCount;row++){
			//set the looop for the history data.
			for(int index=0;index<historyDataEntry.length;index++){
				//get the row value each time.
				String rowValue=tm.getTableDataItem(row,historyEntryColIndex).toString();				
				//the check for row 
				if(rowValue.equals(historyDataEntry[index])){
					//get the date of this row.
					Object datevalue=tm.getTableDataItem(row,dateTimeIndex);
					//only add dates that are not yet in the set.
					if(!targetRowDataDisplayValueSet.
							contains(datevalue)){
					//add the value to t he set.
					definalreturn.add(new DataRowObject(datevalue,
							tableIndex++,row));
					// A date that is already present is skipped, so two entries sharing a date
					// give a single point on the x axis.
					targetRowDataDisplayValueSet.add(datevalue);
					}
				}
					
			}
		}
		//return the calualted final result.
		return definalreturn;
	}
	
	/**
	 * This method will be called by the item thrown 
	 * event occure on the UI, when assigcent new value is 
	 * rqueted.In addtion,the new data will be assign 
	 * and put into array after the call of the set method.
	 * @param newRowDataDisplayValue The new value for this model.
	 * It cannot be null since otjer wise an error can occure.
	 */
	public void updateRowDataPoint(
			Vector newRowDataDisplayValue){
		
		//set new value for this object.
		targetRowDataDisplayValue=
			newRowDataDisplayValue;
		// The set must be rebuilt before searchForRowData runs, because the search reads both the
		// vector and its set.
		updateTargetRowDataDisplayValueSet(targetRowDataDisplayValue);
		rowsArray=
			searchForRowData(targetRowDataDisplayValueSet,
					table,this.historyDataEntry,targetRowDataDisplayValue
					,dateTimeIndex,historyEntryColIndex);		
		//after that, the chart need to update itself.
		chartDataSupport.fireChartDataEvent(
				12,0,0);
	}
	
	/**
	 * This method will be actted upoin new Selected Row data beinng
	 * seted to the model.In addtion,this method will update the HashSet
	 * in the model to better match the model.If a null vector is passed to
	 * it,a null pointer exception will occure.
	 * @param newTargetDataVector The new target data Display value thta 
	 * will be used for t his object method.
	 */
 private void updateTargetRowDataDisplayValueSet(
		 Vector newTargetDataVector){
	 targetRowDataDisplayValueSet.clear();
	 int size=newTargetDataVector.size();
	 for(int index=0;index<size;index++){
		 // Only the date value of each DataRowObject goes into the set. The set is the lookup key
		 // for the selected dates.
		 targetRowDataDisplayValueSet.add(
				 ((DataRowObject)newTargetDataVector.get(index)).getRowValue());
	 }
 }

	
	/**
	 * This method will search for the row value 
	 * needed to be displayed on the chart and return 
	 * the tablerow based on the given vector object
	 * Please note that,schemateic object is changed to multi-dimentional
	 * array. Missing points are filled with HOLE_VALUE_INDICATOR.
	 * @param targetHashset the selcted hashSet that contains 
	 * information about targetVector.
	 * @return the int array for findeing the table index.
	 */
	private static int[][]searchForRowData(
			HashSet targetHashset,TCTable table
			,String[] historyEntry
			,Vector targetVector,int colIndex,int historyEntryIndex){ 
		//the hasdtable object.
		Hashtable hash=new Hashtable();
		
		// Every requested entry gets a vector up front, so rows of entries that were not requested
		// fail the containsKey check and are dropped.
		for(int index=0;index<historyEntry.length;index++){
			hash.put(historyEntry[index],new Vector());	
		}
		
		//get the tablemodel needed for loop.
		TCTableDataModel tm=(TCTableDataModel)table.getDataSource();
		int rowsize=tm.getNumRows();
		int targetSize=targetVector.size();
		
		String entry_name=null;
		Object object_data=null;
		
		int size_length=historyEntry.length;
		
		//starting index for row.
		int startingRowIndex=0;
		//find the starting index for this program
		int historyComIndex=historyEntryIndex;
		// Row 0 is read before the loop when the table has rows. The read also assumes rows
		// with the same date are contiguous and appear in the same order as targetVector, since
		// the scan only moves forward.
		if(rowsize>0){
		entry_name=
			tm.getTableDataItem
			(startingRowIndex,historyComIndex).toString();
		object_data=tm.getTableDataItem(
				startingRowIndex++,colIndex);
		}
	
		//the srtarge value loop
		for(int storageIndex=0;storageIndex<targetSize;storageIndex++){
			
			//get the target object.
			DataRowObject target=
				(DataRowObject)targetVector.get(storageIndex);
			
			// This skips rows until one carries the target date. If the date never appears, the
			// scan runs to the end of the table and later targets find nothing.
			while((startingRowIndex<rowsize)
					&&(!object_data.equals(target.getRowValue()))){
				//get details.
				entry_name=
					tm.getTableDataItem
					(startingRowIndex,historyComIndex)
					.toString();
				object_data=tm.getTableDataItem(
						startingRowIndex,colIndex);
				//increament row index.
				startingRowIndex++;
			}
			//the loop above stops when the
			//object value is the same with the 
			//selected value or when the row position ends.
			
			//the object setting looop.
			for(;(startingRowIndex<=rowsize)&&(object_data.equals(target.getRowValue()))
			;startingRowIndex++){
				//add the data to the vector for this value.
				if(hash.containsKey(entry_name)){
					((Vector)hash.get(entry_name)).add(
							new Integer(startingRowIndex-1));
				}
				
				//now to check fr the index postion for this chart.
				if(startingRowIndex<rowsize){			//if this still is false,
										  //it will eventually fall off the list.
					//get the data back.
					entry_name=
					tm.getTableDataItem(startingRowIndex,
							historyComIndex).toString();
					object_data=
					tm.getTableDataItem(startingRowIndex,colIndex);
				}
			}
			//find the apprpriate length;
			int lognestLenght=getLongestRange(hash);
			
			//pad the shorter vectors with holes.
			Enumeration keys=hash.keys();
			// After each date, every entry is padded to the longest vector. Each date therefore
			// fills one column, with a hole for any entry that lacks a row on it. For example, if
			// A has 2 rows on date d1 and B has 1, B gets one hole and both lengths become 2.
			while(keys.hasMoreElements()){
			Vector vecs=(Vector)hash.get(keys.nextElement());
			while(vecs.size()<lognestLenght){
				vecs.add(new Integer(HOLE_VALUE_INDICATOR));
			}
			}
		}
			
			// All vectors have the same length after padding, so the longest vector gives the
			// column count, or 0 when there are no entries.
			int[][] returnMatrix=new int[historyEntry.length]
			             [getLongestRange(hash)];
			for(int historyIndex=0;historyIndex<historyEntry.length;
			historyIndex++){
				//start filing up the return array.
							Vector vec=
							(Vector)hash.get(historyEntry[historyIndex]);
							int rowindex=vec.size();
							for(int matrixRowIndex=0;matrixRowIndex<rowindex;matrixRowIndex++){
							//continue to filing up the mao.
							returnMatrix[historyIndex][matrixRowIndex]=	(Integer)vec.get(matrixRowIndex);
						}
				}
			
				//return the return array.
				return returnMatrix;
	}
	
	
	/**
	 * Returns the size of the largest vector in the table, or 0 when the table is empty.
	 */
	private static int getLongestRange(Hashtable hash){
	
		int longestLength=0;
		Enumeration keys=hash.keys();
		while(keys.hasMoreElements()){
			Vector vecs=(Vector)hash.get(keys.nextElement());
			if(vecs.size()>longestLength){
				longestLength=vecs.size();
			}
		}
		return longestLength;
	}
	/***
	 * This method will return the string aray 
	 * of history entries shown by this model.
	 * @return the string array representingt his modle.
	 */
	public String[] getHistoryEntry(){
		return historyDataEntry;
	}
	
	// Returns the x values for series i
	public double[] getXSeries(int seriesNum)  {
		

		double[] xArr=null;
		int length;
		try{
			// The catch covers a rowsArray with no series. It is logged and gives an empty x
			// array.
			length=rowsArray[0].length;
		}catch(Exception e){
			((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).
			logMessage(
					"No Series selected.",4);
			e.printStackTrace();
			length=0;
		}
		xArr = new double[length];
		int loop=0;
		while(loop<length){
			// The x values are point positions starting at 1, not dates. With 3 points the result
			// is 1.0, 2.0, 3.0.
			xArr[loop]=(double)loop+1;
			loop++;
		}
		return xArr;
	}
	
	// Returns the y values for series i
	public  double[] getYSeries( int seriesNum) {
		String data=null;
		// Only the first Y column is plotted for every series. seriesNum picks the history entry.
		double[] yArr = new double[rowsArray[seriesNum].length];
			for (int i=0;i<yArr.length;i++)  {
				int t_index=rowsArray[seriesNum][i];
				if(t_index==HOLE_VALUE_INDICATOR){
					// A hole, and any cell that is not numeric or cannot be read, becomes -999.9.
					yArr[i]=-999.9;
				}else{
				try {
					data=table.getDataSource().
					getTableDataItem(rowsArray[seriesNum][i],columns[0]).toString();
					yArr[i] = Double.parseDouble(data);
				}   catch (Exception e) {
					yArr[i] = -999.9;
				}
			}
		}
		return yArr;
	}  
	
	// returns the number of sereies required
	public  int getNumSeries() {
		return historyDataEntry.length;
	}
	
	// returns the number of labels required
	public  String[] getPointLabels() {
		
			String[] labelsArr=null;
			String label=null;
			if (labelCol!=-2)   {
				try{
					// If any step fails, the exception is only logged, and the array may come back
					// partly filled, or null if allocation failed.
					labelsArr = new String[rowsArray[0].length] ;
					int oustterLoopIndex=0;
					for(int i=0;i<labelsArr.length;i++)  {
						int p_row_index=-1;	//possible row index.
						int index_looper=0;
						//take the first history entry that has a row for this point.
						for(;p_row_index==-1;index_looper++){
							// This looks for the first entry with a real row at this point. Every
							// point came from at least one row, so some entry has a non-hole index
							// there.
							p_row_index=rowsArray[index_looper][i]	;
						}
						label=table.getDataSource().
						getTableDataItem(p_row_index,labelCol).toString();
						if(label.length()>max_label_char_length){
							label=label.substring(0,max_label_char_length);
						}
						labelsArr[oustterLoopIndex++]=label;
					}
			}catch(Exception ex){
				((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).
				logMessage(ex.toString(),4);
					
			}
			return labelsArr;
			
        }else{
        	String[] labels=null;
			// When labelCol is -2, the labels are the same 1-based positions used for x.
			labels = new String[rowsArray[0].length];
			for(int i=0;i<labels.length;i++)  {					
				labels[i]=Integer.toString(i+1);
			}
			
        	return labels;
        }
		
		
	}
	
	
	//returns lable for a specific value (point label)
	public  JCValueLabel[] getValueLabels(){

		if(labelCol!=-2){
			JCValueLabel[] labels=null;			
			String label=null;
			
				// Only a NullPointerException is caught here. An index or other error still
				// reaches the caller.
				labels = new JCValueLabel[rowsArray[0].length];
				try{
					int outterIndex=0;
					for(int i=0;i<labels.length;i++)  {
						//get the information for the possible row index.search down the list.
						int row_value=-1;
						int looper_index=0;
						while(row_value==-1){
							row_value=rowsArray[looper_index++][i];
						}
					label=table.getDataSource().
					getTableDataItem(row_value,labelCol).toString()	;
						//get the label into the string.
						if(label.length()>max_label_char_length){
							label=label.substring(0,max_label_char_length);
						}
						
								labels[outterIndex]=new JCValueLabel(outterIndex,label);
								outterIndex++;
					}
			}catch(NullPointerException nullExce){
				((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).
				logMessage(nullExce.toString(),4);
					
				}
			
			return labels;		
        }else{
        	JCValueLabel[] labels=null;
			labels = new JCValueLabel[rowsArray[0].length];
			for(int i=0;i<labels.length;i++)  {					
				labels[i]=new JCValueLabel(i,Integer.toString(i+1));
			}
			
        	return labels;
        }
	}
	
	
	// returns the series labels used for their display (legends)
	public  String[] getSeriesLabels() {		

		
		String title = null;                       
		String[] labels=new String[historyDataEntry.length];

		for(int i=0;i<historyDataEntry.length;i++)  {
			title=historyDataEntry[i];
        		// Legend titles are cut to max_label_char_length rather than
        		// max_series_char_length, and "..." is added when the title is cut.
        		if(title.length()>max_label_char_length){
        			title=(title.substring(0,max_label_char_length)+"...");
                }
        		labels[i] = title;
		}
		
		return labels;
	}
	
	/***
	 * This method will return series title
	 * without char limit per seires lablel.
	 * @return String[] for retuning series label value.
	 */
	public String[] getSeriesLabelsWithOutCharLimit(){
		// This returns the internal array itself, not a copy.
		return historyDataEntry;
	}
}
