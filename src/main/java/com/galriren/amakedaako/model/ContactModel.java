/*
 * Holds a contact that is fixed at construction; there are no setters, so a changed contact needs
 * a new object.
 */
package com.galriren.amakedaako.model;

/**
 * A phone contact: name, number and photo address.
 */
public class ContactModel {
    private String name, number, image;

    public ContactModel(String name, String number, String image) {
        this.name = name;
        this.number = number;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getImage() {
        return image;
    }
}
