/*
 * Describes a condition present during a count as an id, a display name and an image file name,
 * with public fields alongside getters and setters. Factory methods each build a new instance for
 * one fixed condition, so instances from separate calls are distinct objects and should be
 * compared by id.
 */
package com.velrania.counterpoint.models;

public class CountCondition {

    private Long id;
    /**
     * Public and also exposed by accessors; the DAO uses only the accessors.
     */
    public String name;
    public String imageURL;

    public CountCondition(Long id, String name, String imageURL) {
        this.id = id;
        this.name = name;
        this.imageURL = imageURL;
    }

    public CountCondition() {}

    /**
     * The built-in ids are 1 to 9, then 12 and 15; code that looks conditions up by id has to
     * accept these exact values rather than a dense range.
     */
    public static CountCondition conditionSunny() {
        return new CountCondition(1L, "Sunny", "condition-sunny.png");
    }
    public static CountCondition conditionCloudy() {
        return new CountCondition(2L, "Cloudy", "condition-cloudy.png");
    }
    public static CountCondition conditionRaining() {
        return new CountCondition(3L, "Raining", "condition-raining.png");
    }
    public static CountCondition conditionSnowing() {
        return new CountCondition(4L, "Snowing", "condition-snowing.png");
    }
    public static CountCondition conditionNight() {
        return new CountCondition(5L, "Night", "condition-night.png");
    }
    public static CountCondition conditionConstruction() {
        return new CountCondition(6L, "Construction", "condition-construction.png");
    }
    public static CountCondition conditionSpecialEvent() {
        // The name string is stored and shown exactly as written here.
        return new CountCondition(7L, "Speical Event", "condition-specialevent.png");
    }
    public static CountCondition conditionRoadClosed() {
        return new CountCondition(8L, "Road Closed", "condition-roadclosed.png");
    }
    public static CountCondition conditionIcyRoads() {
        return new CountCondition(9L, "Icy Roads", "condition-icy.png");
    }
    public static CountCondition conditionWetRoads() {
        return new CountCondition(12L, "Wet Roads", "condition-wet.png");
    }
    public static CountCondition conditionMuddyRoads() {
        return new CountCondition(15L, "Muddy Roads", "condition-muddy.png");
    }

    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getName() {
        return this.name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getImageURL() {
        return this.imageURL;
    }
    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

}
