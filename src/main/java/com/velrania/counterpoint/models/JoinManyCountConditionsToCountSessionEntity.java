/*
 * Holds one link row pairing a count session and a count condition by their internal ids; both
 * references and the row's own id are nullable Long values.
 * JoinManyCountConditionsToCountSessionEntityDao stores it and fills in id after an insert.
 */
package com.velrania.counterpoint.models;

/**
 * Entity mapped to table "JOIN_MANY_COUNT_CONDITIONS_TO_COUNT_SESSION_ENTITY".
 */
public class JoinManyCountConditionsToCountSessionEntity {

    /**
     * Primary key in the _id column; null until inserted, then set from the new row id.
     */
    private Long id;
    private Long internalIdCountSession;
    private Long internalIdCountCondition;

    public JoinManyCountConditionsToCountSessionEntity() {
    }

    public JoinManyCountConditionsToCountSessionEntity(Long id, Long internalIdCountSession, Long internalIdCountCondition) {
        this.id = id;
        this.internalIdCountSession = internalIdCountSession;
        this.internalIdCountCondition = internalIdCountCondition;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getInternalIdCountSession() {
        return internalIdCountSession;
    }

    public void setInternalIdCountSession(Long internalIdCountSession) {
        this.internalIdCountSession = internalIdCountSession;
    }

    public Long getInternalIdCountCondition() {
        return internalIdCountCondition;
    }

    public void setInternalIdCountCondition(Long internalIdCountCondition) {
        this.internalIdCountCondition = internalIdCountCondition;
    }

}
