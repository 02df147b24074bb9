package com.velrania.counterpoint.managers.api.interfaces;

import com.velrania.counterpoint.models.CountSession;

public interface IPostCountSession {
    /**
     * Posts the session passed as countSession; the callback receives a CountSession.
     */
    void postCountSession(CountSession countSession, OnItemCallback<CountSession> callback);
}
