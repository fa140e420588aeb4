/*
 * Key names for passing a user's name and photo URL through an Intent.
 */
package com.spark.androids.constants;

public interface IntentKeys {

    String keyNameUser = "nameUser";
    String keyUrlPhoto = "urlPhoto";
}
