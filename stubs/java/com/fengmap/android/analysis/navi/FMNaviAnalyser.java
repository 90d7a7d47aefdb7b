// Stand-in for the FengMap SDK (a map renderer): it holds the state the app hands it and draws nothing.
// Holds the route the app hands it (its points, legs and length); naviConstraint leaves a
// position as it is, since the simulated walk already follows the route.
package com.fengmap.android.analysis.navi;

import com.fengmap.android.map.geometry.FMMapCoord;

import java.util.ArrayList;

public class FMNaviAnalyser {
    private ArrayList<FMMapCoord> points = new ArrayList<>();
    private ArrayList<FMNaviDescriptionData> legs = new ArrayList<>();
    private double length;

    public void setRoute(ArrayList<FMMapCoord> points, ArrayList<FMNaviDescriptionData> legs, double length) {
        this.points = points;
        this.legs = legs;
        this.length = length;
    }

    public double getSceneRouteLength() {
        return length;
    }

    public ArrayList<FMNaviDescriptionData> getNaviDescriptionData() {
        return legs;
    }

    public void naviConstraint(int groupId, ArrayList<FMMapCoord> coords, FMMapCoord last, FMMapCoord current) {
    }
}
