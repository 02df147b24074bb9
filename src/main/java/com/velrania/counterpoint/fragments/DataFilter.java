/*
 * Holds optional selection criteria for data: a team, a user, a lower and an upper date bound, and
 * a counterpoint. Each starts null and changes only through its setter, which stores the given
 * reference, null included. A Date that its caller changes later therefore changes here too.
 */
package com.velrania.counterpoint.fragments;

import com.velrania.counterpoint.models.Counterpoint;
import com.velrania.counterpoint.models.Team;
import com.velrania.counterpoint.models.User;

import io.reactivex.annotations.Nullable;

import java.util.Date;

public class DataFilter {

    @Nullable
    private Team team;

    @Nullable
    private User user;

    @Nullable
    private Date lowerBoundDate;

    @Nullable
    private Date upperBoundDate;

    @Nullable
    private Counterpoint counterpoint;

    public void setUser(User user) {
        this.user = user;
    }

    public void setTeam(Team team) {
        this.team = team;
    }

    public void setCounterpoint(Counterpoint counterpoint) {
        this.counterpoint = counterpoint;
    }

    public void setLowerBoundDate(Date lowerBoundDate) {
        this.lowerBoundDate = lowerBoundDate;
    }

    public void setUpperBoundDate(Date upperBoundDate) {
        this.upperBoundDate = upperBoundDate;
    }

}
