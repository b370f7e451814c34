// Stand-in for Google-Directions-Android (com.directions.route), which no registry serves.
package com.directions.route;

public class RouteException extends Exception {
    public RouteException(String message) {
        super(message);
    }
}
