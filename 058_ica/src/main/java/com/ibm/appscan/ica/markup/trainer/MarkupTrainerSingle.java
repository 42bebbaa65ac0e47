/*
 * Sets up a single-feature markup trainer whose model is a Spark random forest built with a chosen
 * seed. Construction records the seed, fills the feature list and derives the train, id-map and
 * signatures file names from the class name plus the positions of the requested features, all
 * under the ml directory's spark/trainers folder. On its first call, getFeatures puts the
 * subclass's own feature at the front of the list, before any others are added.
 */
package com.ibm.appscan.ica.markup.trainer;

import com.ibm.appscan.common.CommonCore;
import com.ibm.appscan.ica.markup.data.MarkupActiveFeatures;
import com.ibm.appscan.ica.markup.data.MarkupActiveFeatures.MARKUP_FEATURES;
import com.ibm.appscan.ifa.common.IfaException;
import com.ibm.appscan.ifa.model.SparkModel;
import com.ibm.appscan.ifa.model.SparkRandomForestClassifier;

import java.io.File;
import java.util.ArrayList;

public abstract class MarkupTrainerSingle extends MarkupTrainer {

	private boolean m_feature_init = false;
	private int m_seed = 66887;

	public MarkupTrainerSingle(ArrayList<MARKUP_FEATURES> features) {

		// Uses the same default seed as the field initializer.
		init(features, 66887);

	}

	public MarkupTrainerSingle(ArrayList<MARKUP_FEATURES> features, int seed) {

		init(features, seed);

	}

	private void init(ArrayList<MARKUP_FEATURES> features, int seed) {

		m_seed = seed;

		ArrayList<MARKUP_FEATURES> indeces = new ArrayList<MARKUP_FEATURES>();

		for (MARKUP_FEATURES feat : MARKUP_FEATURES.values()) {
			indeces.add(feat);
		}

		// The first getFeatures call resets the list to the subclass feature, so the result is
		// that feature followed by the given ones.
		this.getFeatures().addAll(features);

		// file names carry the ordinal positions of the requested features
		StringBuffer index_string = new StringBuffer();

		// Features at positions 0 and 3 give "03", so the files become <class name>_03.train,
		// <class name>_03_id_map.map and <class name>_03.sigs.
		for (MARKUP_FEATURES feature : features)
			index_string.append(indeces.indexOf(feature));

		this.setTrainFile(new File(CommonCore.getDirectoryLocator().getMl() + File.separator + "spark" + File.separator + "trainers" , this.getClass().getName() + "_" + index_string.toString() + ".train"));
		this.setIdMapFile(new File(CommonCore.getDirectoryLocator().getMl() + File.separator + "spark" + File.separator + "trainers", this.getClass().getName() + "_" + index_string.toString() + "_id_map.map"));
		this.setTrainSignaturesFile(new File(CommonCore.getDirectoryLocator().getMl() + File.separator + "spark" + File.separator + "trainers", this.getClass().getName() + "_" + index_string.toString() + ".sigs"));

	}

	public int getSeed(){
		return this.m_seed;
	}
	
	@Override
	public ArrayList<MarkupActiveFeatures.MARKUP_FEATURES> getFeatures() {
		
		if(!this.m_feature_init) {
			this.m_feature_init = true;
			super.getFeatures().clear();
			super.getFeatures().add(getFeature());

		}

		return super.getFeatures();
	}
	
	@Override
	protected SparkModel initModel() throws IfaException {

		// The trainer's seed is passed to the classifier, so two instances with different seeds
		// build their forests from different seeds over the same data.
		return new SparkRandomForestClassifier(getClass().getName(), this.getData(), this.getNumClasses(), this.getSeed());
	}
		
	

}
