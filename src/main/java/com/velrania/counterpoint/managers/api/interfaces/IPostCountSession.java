package com.velrania.counterpoint.managers.api.interfaces;

import com.velrania.counterpoint.models.CountSession;

public interface IPostCountSession {
    /**
     * Posts the session passed as countPoint; the callback receives a CountSession.
     */
    void postCountSession(CountSession countPoint, OnItemCallback<CountSession> callback);
}
