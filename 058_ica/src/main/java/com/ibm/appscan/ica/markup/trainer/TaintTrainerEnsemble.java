/*
 * Combines several TaintTrainerSingle models into one taint prediction, one model per seed, all
 * sharing the same feature list. testMethod averages each trainer's class probabilities by label,
 * ranks the labels and returns the best one whose Taint fits the method. getProbabilityString
 * writes the same averages along with each trainer's own figures. Trainers are built lazily on the
 * first getTrainers call and reused afterwards, and taint labels are strings of the form
 * src-dst-flag, decoded by getTaintFromString.
 */
package com.ibm.appscan.ica.markup.trainer;

import com.ibm.appscan.ica.markup.MarkupException;
import com.ibm.appscan.ica.markup.data.MarkupActiveFeatures.MARKUP_FEATURES;
import com.ibm.appscan.ifa.common.IfaException;
import com.ibm.appscan.vdb.exception.BadMarkupException;
import com.ibm.appscan.vdb.exception.VDBException;
import com.ibm.appscan.vdb.method.Method;
import com.ibm.appscan.vdb.method.markup.Taint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map.Entry;

public class TaintTrainerEnsemble {

	private ArrayList<Integer> m_seeds;
	private ArrayList<TaintTrainerSingle> m_trainers;
	private ArrayList<MARKUP_FEATURES> m_features;
	
	public TaintTrainerEnsemble(ArrayList<MARKUP_FEATURES> features, ArrayList<Integer> seeds){
		this.m_seeds = seeds;
		this.m_features = features;
	}
	
	/**
	 * The seed list is read only here, so changes to it after the first call have no effect.
	 */
	public ArrayList<TaintTrainerSingle> getTrainers(){
		if(this.m_trainers==null){
			this.m_trainers = new ArrayList<TaintTrainerSingle>();
			
			for(int seed: m_seeds)
				this.m_trainers.add(new TaintTrainerSingle(m_features, seed));
			
		}
		
		return this.m_trainers;
	}
	
	public String testMethod(Method method) throws MarkupException, VDBException, IfaException{
		
		// average the class probabilities of all trainers
		HashMap<String, Double> results = new HashMap<String, Double>();
		for(TaintTrainerSingle trainer: this.getTrainers()){
						
			// Keys are class indices held as doubles; each trainer's id map turns them into
			// labels, so trainers with different index orders still add into the same label. With
			// two trainers giving a label 0.6 and 0.2, its average is 0.3 + 0.1 = 0.4.
			HashMap<Double, Double> probs = trainer.getSortedProbabilities(method);
			
			for(double key: probs.keySet()){
				
				if(!results.containsKey(trainer.getIdMap().get((int) key)))
					results.put(trainer.getIdMap().get((int) key), 0.0d);
				
				double temp = results.get(trainer.getIdMap().get((int) key));
				
				temp += (probs.get(key) / this.getTrainers().size()) ;
				
				results.put(trainer.getIdMap().get((int) key),  temp);
			}
		}
		
		// Labels are tried from most to least probable, and only a label whose Taint is valid for
		// the method is returned here.
		LinkedHashMap<String, Double> ret = this.getSortedPrediction(results);
		for(String key: ret.keySet()){
			Taint taint = getTaintFromString(key);
			
			if(taint.isValidForMethod(method))
				return key;
			
		}

		// When no label is valid, the most probable one is returned; if every average was zero the
		// map is empty and next() throws NoSuchElementException.
		return ret.keySet().iterator().next();
	}
	
	public String getProbabilityString(Method method) throws MarkupException, VDBException{
		
		StringBuffer ret = new StringBuffer();
		
		HashMap<String, Double> results = new HashMap<String, Double>();
		for(TaintTrainerSingle trainer: this.getTrainers()){
			
			ret.append("\t");
			ret.append(trainer.getSeed());
			ret.append(System.getProperty("line.separator"));
			
			LinkedHashMap<Double, Double> probs = trainer.getSortedProbabilities(method);
			
			for(double key: probs.keySet()){
				
				if(!results.containsKey(trainer.getIdMap().get((int) key)))
					results.put(trainer.getIdMap().get((int) key), 0.0d);
				
				double temp = results.get(trainer.getIdMap().get((int) key));
				
				temp += (probs.get(key) / this.getTrainers().size()) ;
				
				results.put(trainer.getIdMap().get((int) key),  temp);
				
				ret.append("\t");
				ret.append("\t");
				ret.append(trainer.getIdMap().get((int) key));
				ret.append(":");
				ret.append(probs.get(key));
				ret.append(System.getProperty("line.separator"));
				
			}
		}
		
		// The totals follow HashMap order and, unlike getSortedPrediction, keep zero values.
		ret.append("\tTotal:");
		ret.append(System.getProperty("line.separator"));
		for(String key: results.keySet()){
			ret.append("\t");
			ret.append("\t");
			ret.append(key);
			ret.append(":");
			ret.append(results.get(key));
			ret.append(System.getProperty("line.separator"));
					
		}
			

		return ret.toString();
	}
	
	public LinkedHashMap<String, Double> getSortedPrediction(HashMap<String, Double> map) {

		List<Entry<String, Double>> list = new LinkedList<>(map
				.entrySet());
		// Sorts descending by value; Collections.sort is stable, so equal values keep the map's
		// iteration order.
		Collections.sort(list, new Comparator<Entry<String, Double>>() {

			@Override
			public int compare(Entry<String, Double> o1,
					Entry<String, Double> o2) {

				return Double.compare(o2.getValue(), o1.getValue());
			}
		});

		LinkedHashMap<String, Double> sortedMap = new LinkedHashMap<String, Double>();
		for (Entry<String, Double> entry : list) {
			// Labels with zero probability are dropped, so testMethod can never choose them.
			if (entry.getValue() != 0)
				sortedMap.put(entry.getKey(), entry.getValue());
		}

		return sortedMap;
	}
	
	public ArrayList<Taint> getTaintsFromString(String markupString) throws MarkupException { //     1_2-3_4-0;5_6-7_8-1  -> [(1_2-3_4-0),(5_6-7_8-1)]

		ArrayList<Taint> ret = new ArrayList<Taint>();

		if (markupString.contains(";")) {
			for (String part : markupString.split(";")) {
				ret.add(getTaintFromString(part));
			}
		} else {
			ret.add(getTaintFromString(markupString));
		}

		return ret;
	}

	public Taint getTaintFromString(String taintString) throws MarkupException {

		String src;
		String dst;
		String ret;

		// For "1_2-3_4-0" the parts are "1_2", "3_4" and "0"; "_" becomes "," and "=" becomes "-",
		// since "-" itself separates the parts, giving Taint("1,2", "3,4", false).
		if(taintString.contains("-")){
			src = taintString.split("-")[0];
			dst = taintString.split("-")[1];
			ret = taintString.split("-")[2];

			src = src.replaceAll("=", "-");
			src = src.replaceAll("_", ",");

			dst = dst.replaceAll("=", "-");
			dst = dst.replaceAll("_", ",");
		}
		else{
			// A string without "-" gives a none-to-none taint with a false flag.
			src = "none";
			dst = "none";
			ret = "0";
		}

		try {
			// Only "1" sets the flag; any other value means false.
			return new Taint(src, dst, ret.equals("1"));
		} catch (BadMarkupException e) {
			throw new MarkupException(e);
		}

	}
	
}
