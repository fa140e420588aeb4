/*
 * Base address of the backend scripts; every endpoint appends a script name to parent.
 */
package com.spark.androids.constants;

public interface UrlEndPoints {

    String parent = "https://app-backend.example/services/";
    String urlLogin =
            parent + "login.php";

    String urlRegister =
            parent + "register.php";

    }
